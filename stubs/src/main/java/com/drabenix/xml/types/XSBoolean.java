// Stand-in for the host's xs:boolean value.
package com.drabenix.xml.types;

public class XSBoolean extends TypedValue {
	public static final XSBoolean TRUE = new XSBoolean(Boolean.TRUE);
	public static final XSBoolean FALSE = new XSBoolean(Boolean.FALSE);
	private Boolean m_value;

	public XSBoolean() {
	}

	private XSBoolean(Boolean value) {
		m_value = value;
	}

	public static XSBoolean getBoolean(boolean value) {
		return value ? TRUE : FALSE;
	}

	public void attach(boolean value) {
		m_value = Boolean.valueOf(value);
	}

	public void attach(String value) {
		m_value = "true".equals(value) || "1".equals(value) ? Boolean.TRUE : "false".equals(value) || "0".equals(value) ? Boolean.FALSE : null;
	}

	public boolean getBooleanValue() {
		return m_value != null && m_value.booleanValue();
	}

	public void makeEmpty() {
		m_value = null;
	}

	public boolean isEmpty() {
		return m_value == null;
	}

	public boolean validate(TypeContext context) {
		return m_value != null;
	}

	public String toString() {
		return m_value == null ? "" : m_value.toString();
	}
}
