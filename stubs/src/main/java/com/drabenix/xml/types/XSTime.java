// Stand-in for the host's xs:time value (hh:mm:ss).
package com.drabenix.xml.types;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class XSTime extends TypedValue {
	private int m_hour;
	private int m_minutes;
	private int m_seconds;
	private boolean m_empty = true;

	public XSTime() {
	}

	public XSTime(char[] chars, int offset, int length) throws OverflowException {
		attach(new String(chars, offset, length));
		if (m_empty) {
			throw new OverflowException();
		}
	}

	public void attach(int hour, int minutes, int seconds, int milliseconds, boolean hasTimezone, int timezone) {
		m_hour = hour;
		m_minutes = minutes;
		m_seconds = seconds;
		m_empty = false;
	}

	public void attach(String value) {
		String[] parts = value == null ? new String[0] : value.trim().split(":", -1);
		try {
			attach(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), (int) Double.parseDouble(parts[2]), 0, false, 0);
			m_empty = parts.length != 3 || parts[0].length() != 2 || parts[1].length() != 2;
		} catch (RuntimeException e) {
			m_empty = true;
		}
	}

	public boolean validate() {
		return !m_empty && m_hour >= 0 && m_hour < 24 && m_minutes >= 0 && m_minutes < 60 && m_seconds >= 0 && m_seconds < 60;
	}

	public boolean validate(TypeContext context) {
		return validate();
	}

	public void makeEmpty() {
		m_empty = true;
	}

	public boolean isEmpty() {
		return m_empty;
	}

	public int getHour() {
		return m_hour;
	}

	public int getMinutes() {
		return m_minutes;
	}

	public int getSeconds() {
		return m_seconds;
	}

	/** The time on today's date. */
	public Date getTime() {
		return Date.from(LocalDate.now().atTime(m_hour, m_minutes, m_seconds).atZone(ZoneId.systemDefault()).toInstant());
	}

	public String toString() {
		return m_empty ? "" : String.format("%02d:%02d:%02d", m_hour, m_minutes, m_seconds);
	}
}
