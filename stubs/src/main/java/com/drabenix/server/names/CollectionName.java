// Stand-in for the host's collection name: a tig:/// URI and its parent.
package com.drabenix.server.names;

public class CollectionName {
	private final String m_uri;

	public CollectionName(String uri) {
		m_uri = uri;
	}

	public CollectionName getParentName() {
		String uri = m_uri.endsWith("/") ? m_uri.substring(0, m_uri.length() - 1) : m_uri;
		return new CollectionName(uri.substring(0, uri.lastIndexOf('/') + 1));
	}

	public String toString() {
		return m_uri;
	}
}
