// Stand-in for the host's schema definition of a queried collection.
package com.drabenix.xquery.common;

public interface SchemaDefinition {
}
