// Stand-in for the host's name associated with an id.
package com.drabenix.server.names;

public class AssociatedName {
	private final String m_name;

	public AssociatedName(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
