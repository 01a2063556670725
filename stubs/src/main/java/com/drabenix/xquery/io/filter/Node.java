// Stand-in for the host's queued node.
package com.drabenix.xquery.io.filter;

public class Node {
}
