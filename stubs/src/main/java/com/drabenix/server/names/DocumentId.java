// Stand-in for the host's document id: the (encoded) document name in its collection.
package com.drabenix.server.names;

public class DocumentId extends Id {
	private final CollectionId m_collectionId;

	public DocumentId(CollectionId collectionId, String name) {
		super(name);
		m_collectionId = collectionId;
	}

	public CollectionId getCollectionId() {
		return m_collectionId;
	}
}
