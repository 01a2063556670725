// Stand-in for the host's xs:boolean value.
package com.drabenix.xml.types;

/**
 * Accepts true, false, 1 or 0; true and 1 read as true.
 */
public class XSBoolean extends TypedValue {
	public static final XSBoolean TRUE = new XSBoolean(true);
	public static final XSBoolean FALSE = new XSBoolean(false);

	public XSBoolean() {
	}

	private XSBoolean(boolean value) {
		attach(value);
	}

	public static XSBoolean getBoolean(boolean value) {
		return value ? TRUE : FALSE;
	}

	public void attach(boolean value) {
		attach(String.valueOf(value));
	}

	public boolean getBooleanValue() {
		return "true".equals(asString()) || "1".equals(asString());
	}

	public boolean validate(TypeContext context) {
		return asString().matches("true|false|1|0");
	}
}
