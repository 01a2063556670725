// Stand-in for the host's result list of schema axis lookups.
package com.drabenix.xquery.common;

public class SchemaIterator {
}
