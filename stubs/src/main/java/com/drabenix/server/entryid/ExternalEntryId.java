// Stand-in for the host's external entry id: tig:///<collection>/<document>.
package com.drabenix.server.entryid;

import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.server.names.DocumentName;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xquery.QueryRuntime;

public class ExternalEntryId {
	static final String SCHEME = "tig:///";
	private final CollectionName m_collectionName;
	private DocumentName m_documentName;

	public ExternalEntryId(InternalEntryId internalId) {
		m_collectionName = new CollectionName(SCHEME + internalId.getCollectionId().getId());
		m_documentName = new DocumentName(m_collectionName, internalId.getDocumentId().getId());
	}

	public ExternalEntryId(QueryRuntime runtime, String uri) {
		int slash = uri.lastIndexOf('/');
		m_collectionName = new CollectionName(uri.substring(0, slash));
		m_documentName = new DocumentName(m_collectionName, uri.substring(slash + 1));
	}

	public ExternalEntryId(QueryRuntime runtime, CharArrayReference uri) {
		this(runtime, uri.toString());
	}

	public CollectionName getCollectionName() {
		return m_collectionName;
	}

	public CollectionName getDatabaseName() {
		return m_collectionName.getParentName();
	}

	CollectionId getCollectionId() {
		return new CollectionId(m_collectionName.toString().substring(SCHEME.length()));
	}

	public DocumentName getDocumentName() {
		return m_documentName;
	}

	public void setDocumentName(DocumentName documentName) {
		m_documentName = documentName;
	}

	public CharArrayReference asURI() {
		String name = m_documentName.getName();
		return new CharString(name.length() == 0 ? m_collectionName.toString() : m_collectionName + "/" + name);
	}

	public String toUrl() {
		return asURI().toString();
	}
}
