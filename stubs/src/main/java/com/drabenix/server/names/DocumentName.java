// Stand-in for the host's document name in a collection.
package com.drabenix.server.names;

public class DocumentName {
	private final CollectionName m_collectionName;
	private final String m_name;

	public DocumentName(CollectionName collectionName, String name) {
		m_collectionName = collectionName;
		m_name = name;
	}

	public CollectionName getCollectionName() {
		return m_collectionName;
	}

	public String getName() {
		return m_name;
	}
}
