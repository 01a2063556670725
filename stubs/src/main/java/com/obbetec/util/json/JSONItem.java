/* Stand-in for the JSON library's value (see README, stand-in 4): an object, string, number or
 * boolean parsed by org.json; arrays are JSONArray and nulls JSONNull. */
package com.obbetec.util.json;

import java.io.IOException;
import java.io.Writer;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class JSONItem {

	protected final Object m_value;

	JSONItem(Object value) {
		m_value = value;
	}

	static JSONItem of(Object value) {
		if (value instanceof org.json.JSONArray)
			return new JSONArray((org.json.JSONArray) value);
		return value == null || JSONObject.NULL.equals(value) ? new JSONNull() : new JSONItem(value);
	}

	/** The names of an object's properties (none for other values). */
	public Iterator<String> propertiesKeys() {
		return m_value instanceof JSONObject ? ((JSONObject) m_value).keys() : Collections.<String>emptyIterator();
	}

	/** The values of an object's property of that name. */
	public Iterator<JSONItem> getProperties(String name, boolean inherited) {
		return m_value instanceof JSONObject && ((JSONObject) m_value).has(name)
			? Collections.singleton(of(((JSONObject) m_value).opt(name))).iterator()
			: Collections.<JSONItem>emptyIterator();
	}

	public boolean isString() {
		return m_value instanceof String;
	}

	public boolean isBoolean() {
		return m_value instanceof Boolean;
	}

	public boolean isDate() {
		return false;
	}

	public boolean isInteger() {
		return m_value instanceof Integer || m_value instanceof Long || m_value instanceof BigInteger;
	}

	public boolean isDecimal() {
		return m_value instanceof Number && !isInteger();
	}

	public boolean isArray() {
		return false;
	}

	/** A scalar's text, without quotes. */
	public String toString() {
		return String.valueOf(m_value);
	}

	/** Writes a string escaped for JSON, without the surrounding quotes. */
	public static void escape(Writer writer, String text) throws IOException {
		String quoted = JSONObject.quote(text);
		writer.write(quoted, 1, quoted.length() - 2);
	}
}
