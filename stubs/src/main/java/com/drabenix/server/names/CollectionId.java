// Stand-in for the host's collection id: the collection's path under the host home's admin state.
package com.drabenix.server.names;

public class CollectionId extends Id {
	public static final CollectionId ADAPTER_COLLECTION = new CollectionId("admin/adapters");

	public CollectionId(String id) {
		super(id);
	}
}
