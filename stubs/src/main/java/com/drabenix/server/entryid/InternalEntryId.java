// Stand-in for the host's internal entry id: tlx:///<collection id>/<document id>.
package com.drabenix.server.entryid;

import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.DocumentId;
import com.drabenix.server.names.Id;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

import java.net.MalformedURLException;

public class InternalEntryId {
	private static final String SCHEME = "tlx:///";
	private final CollectionId m_collectionId;
	private Id m_documentId;

	public InternalEntryId(Id id) {
		m_collectionId = id instanceof DocumentId ? ((DocumentId) id).getCollectionId() : (CollectionId) id;
		m_documentId = id instanceof DocumentId ? id : Id.NO_ID;
	}

	public InternalEntryId(String uri) throws MalformedURLException {
		int slash = uri.lastIndexOf('/');
		if (!uri.startsWith(SCHEME) || slash < SCHEME.length()) {
			throw new MalformedURLException("not an internal entry id: " + uri);
		}
		m_collectionId = new CollectionId(uri.substring(SCHEME.length(), slash));
		String document = uri.substring(slash + 1);
		m_documentId = document.length() == 0 ? Id.NO_ID : new DocumentId(m_collectionId, document);
	}

	public InternalEntryId(ExternalEntryId externalId) {
		this(new DocumentId(externalId.getCollectionId(), externalId.getDocumentName().getName()));
	}

	public CollectionId getCollectionId() {
		return m_collectionId;
	}

	public Id getDocumentId() {
		return m_documentId;
	}

	public void setDocumentId(Id documentId) {
		m_documentId = documentId;
	}

	public InternalEntryId getEntryIdOfCollection() {
		return new InternalEntryId(m_collectionId);
	}

	public CharArrayReference asURI() {
		return new CharString(SCHEME + m_collectionId.getId() + '/' + m_documentId.getId());
	}

	public String toString() {
		return asURI().toString();
	}
}
