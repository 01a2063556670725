// Stand-in for the host's xs:time value (hh:mm:ss).
package com.drabenix.xml.types;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Parses hh:mm:ss plus an optional fraction, which is dropped, as are the millisecond and timezone
 * arguments; validate needs hours under 24 and minutes and seconds under 60.
 */
public class XSTime extends TypedValue {
	private int m_hour;
	private int m_minutes;
	private int m_seconds;
	private boolean m_parsed;

	public XSTime() {
	}

	public XSTime(char[] chars, int offset, int length) throws OverflowException {
		attach(new String(chars, offset, length));
		if (!m_parsed) {
			throw new OverflowException();
		}
	}

	public void attach(int hour, int minutes, int seconds, int milliseconds, boolean hasTimezone, int timezone) {
		super.attach(String.format("%02d:%02d:%02d", hour, minutes, seconds));
		m_hour = hour;
		m_minutes = minutes;
		m_seconds = seconds;
		m_parsed = true;
	}

	public void attach(String value) {
		super.attach(value);
		m_parsed = value != null && value.matches("\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?");
		if (m_parsed) {
			m_hour = Integer.parseInt(value.substring(0, 2));
			m_minutes = Integer.parseInt(value.substring(3, 5));
			m_seconds = Integer.parseInt(value.substring(6, 8));
		}
	}

	/** False for an impossible time such as 25:00:00. */
	public boolean validate() {
		return m_parsed && !isEmpty() && m_hour >= 0 && m_hour < 24 && m_minutes >= 0 && m_minutes < 60 && m_seconds >= 0 && m_seconds < 60;
	}

	public boolean validate(TypeContext context) {
		return validate();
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
}
