// Stand-in for the host's object id; an id is its name.
package com.drabenix.server.names;

public class Id {
	public static final Id NO_ID = new Id("");
	private final String m_id;

	public Id(String id) {
		m_id = id;
	}

	public String getId() {
		return m_id;
	}

	/** The name after the id's last '/'. */
	public AssociatedName getAssociatedName() {
		return new AssociatedName(m_id.substring(m_id.lastIndexOf('/') + 1));
	}

	public boolean equals(Object other) {
		return other instanceof Id && ((Id) other).m_id.equals(m_id);
	}

	public int hashCode() {
		return m_id.hashCode();
	}

	public String toString() {
		return m_id;
	}
}
