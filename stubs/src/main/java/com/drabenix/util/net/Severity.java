// Stand-in for the host's notification severity.
package com.drabenix.util.net;

public class Severity {
	public static final Severity ERROR = new Severity("error");
	private final String m_name;

	private Severity(String name) {
		m_name = name;
	}

	public String toString() {
		return m_name;
	}
}
