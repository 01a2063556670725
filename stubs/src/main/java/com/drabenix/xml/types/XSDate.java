// Stand-in for the host's xs:date value (yyyy-mm-dd).
package com.drabenix.xml.types;

import java.time.LocalDate;
import java.time.ZoneId;

public class XSDate extends TypedValue {
	private int m_years;
	private int m_months;
	private int m_days;
	private boolean m_empty = true;

	public XSDate() {
	}

	public XSDate(char[] chars, int offset, int length) throws OverflowException {
		attach(new String(chars, offset, length));
		if (m_empty) {
			throw new OverflowException();
		}
	}

	public void attach(int years, int months, int days, boolean hasTimezone, int timezone) {
		m_years = years;
		m_months = months;
		m_days = days;
		m_empty = false;
	}

	public void attach(String value) {
		String[] parts = value == null ? new String[0] : value.trim().split("-", -1);
		try {
			attach(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), false, 0);
			m_empty = parts.length != 3 || parts[0].length() != 4 || parts[1].length() != 2 || parts[2].length() != 2;
		} catch (RuntimeException e) {
			m_empty = true;
		}
	}

	public boolean validate() {
		return !m_empty && m_months >= 1 && m_months <= 12 && m_days >= 1 && m_days <= LocalDate.of(m_years, m_months, 1).lengthOfMonth();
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

	public int getYears() {
		return m_years;
	}

	public int getMonths() {
		return m_months;
	}

	public int getDays() {
		return m_days;
	}

	/** Local midnight of the date, in milliseconds since the epoch. */
	public long getDate() {
		return LocalDate.of(m_years, m_months, m_days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public String toString() {
		return m_empty ? "" : String.format("%04d-%02d-%02d", m_years, m_months, m_days);
	}
}
