// Stand-in for the host's access to collections by id.
package com.drabenix.server.collections;

import com.drabenix.server.names.CollectionId;

public class CollectionInstanceFactory {
	private static final CollectionInstanceFactory INSTANCE = new CollectionInstanceFactory();

	public static CollectionInstanceFactory getInstance() {
		return INSTANCE;
	}

	public Collection getCollection(CollectionId id) {
		return new Collection(id, null);
	}
}
