// Stand-in for the host's origins of notifications.
package com.drabenix.xquery.event.dataobjects.types;

public class Origin {
	public static final Origin MULTIVALUE = new Origin("multivalue");
	private final String m_name;

	private Origin(String name) {
		m_name = name;
	}

	public String toString() {
		return m_name;
	}
}
