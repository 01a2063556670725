// Stand-in for the host's statistics of a queried collection.
package com.drabenix.xquery.framework;

public interface CollectionStatistics {
}
