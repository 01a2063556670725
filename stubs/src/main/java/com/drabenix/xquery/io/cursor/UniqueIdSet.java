// Stand-in for the host's set of node ids.
package com.drabenix.xquery.io.cursor;

public class UniqueIdSet {
}
