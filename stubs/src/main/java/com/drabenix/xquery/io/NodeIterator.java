// Stand-in for the host's node iterator.
package com.drabenix.xquery.io;

public class NodeIterator {
}
