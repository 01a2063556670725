// Stand-in for the host's sequence that takes an ordering pushed down to its source.
package com.drabenix.xquery.io.pushdown;

public interface Orderable {
}
