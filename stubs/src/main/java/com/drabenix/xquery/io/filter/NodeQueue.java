// Stand-in for the host's queue of produced nodes.
package com.drabenix.xquery.io.filter;

public class NodeQueue {
}
