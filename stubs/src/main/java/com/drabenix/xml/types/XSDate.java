// Stand-in for the host's xs:date value (yyyy-mm-dd).
package com.drabenix.xml.types;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Parses only yyyy-mm-dd, and the timezone arguments are ignored; validate checks the month range
 * and the day against that month's length, so 2021-02-29 fails.
 */
public class XSDate extends TypedValue {
	private int m_years;
	private int m_months;
	private int m_days;
	private boolean m_parsed;

	public XSDate() {
	}

	public XSDate(char[] chars, int offset, int length) throws OverflowException {
		attach(new String(chars, offset, length));
		if (!m_parsed) {
			throw new OverflowException();
		}
	}

	public void attach(int years, int months, int days, boolean hasTimezone, int timezone) {
		super.attach(String.format("%04d-%02d-%02d", years, months, days));
		m_years = years;
		m_months = months;
		m_days = days;
		m_parsed = true;
	}

	public void attach(String value) {
		super.attach(value);
		m_parsed = value != null && value.matches("\\d{4}-\\d{2}-\\d{2}");
		if (m_parsed) {
			m_years = Integer.parseInt(value.substring(0, 4));
			m_months = Integer.parseInt(value.substring(5, 7));
			m_days = Integer.parseInt(value.substring(8, 10));
		}
	}

	/** False for an impossible date such as 2020-02-30. */
	public boolean validate() {
		return m_parsed && !isEmpty() && m_months >= 1 && m_months <= 12 && m_days >= 1 && m_days <= LocalDate.of(m_years, m_months, 1).lengthOfMonth();
	}

	public boolean validate(TypeContext context) {
		return validate();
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
}
