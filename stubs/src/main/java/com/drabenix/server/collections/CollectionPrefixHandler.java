// Stand-in for the host's namespace prefixes of a collection.
package com.drabenix.server.collections;

public class CollectionPrefixHandler {
	public CollectionPrefixHandler(Collection collection) {
	}
}
