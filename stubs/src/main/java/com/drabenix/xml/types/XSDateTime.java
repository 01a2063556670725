// Stand-in for the host's xs:dateTime value (local date and time, yyyy-mm-ddThh:mm:ss).
package com.drabenix.xml.types;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;

/**
 * Validated by LocalDateTime.parse; millisecond conversions use the system default time zone.
 */
public class XSDateTime extends TypedValue {
	public XSDateTime() {
	}

	public XSDateTime(String value) {
		attach(value);
	}

	public void attach(long millis) {
		attach(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toString());
	}

	public boolean validate() {
		try {
			LocalDateTime.parse(asString());
			return !isEmpty();
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	public boolean validate(TypeContext context) {
		return validate();
	}

	public long getDateTime() {
		return LocalDateTime.parse(asString()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
