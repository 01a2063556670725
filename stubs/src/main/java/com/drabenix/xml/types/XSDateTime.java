// Stand-in for the host's xs:dateTime value.
package com.drabenix.xml.types;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;

public class XSDateTime extends TypedValue {
	private LocalDateTime m_value;

	public XSDateTime() {
	}

	public XSDateTime(String value) {
		attach(value);
	}

	public void attach(long millis) {
		m_value = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	}

	public void attach(String value) {
		try {
			m_value = LocalDateTime.parse(value.trim());
		} catch (DateTimeParseException | NullPointerException e) {
			m_value = null;
		}
	}

	public boolean validate() {
		return m_value != null;
	}

	public boolean validate(TypeContext context) {
		return validate();
	}

	public void makeEmpty() {
		m_value = null;
	}

	public boolean isEmpty() {
		return m_value == null;
	}

	public long getDateTime() {
		return m_value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public String toString() {
		return m_value == null ? "" : m_value.toString();
	}
}
