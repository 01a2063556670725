// Stand-in for the host's xs:string value.
package com.drabenix.xml.types;

public class XSString extends TypedValue {
	private String m_value;

	public XSString() {
	}

	public XSString(String value) {
		m_value = value;
	}

	public void attach(String value) {
		m_value = value;
	}

	public void makeEmpty() {
		m_value = null;
	}

	public boolean isEmpty() {
		return m_value == null;
	}

	public int length() {
		return m_value == null ? 0 : m_value.length();
	}

	public String toString() {
		return m_value == null ? "" : m_value;
	}
}
