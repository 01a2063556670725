// Stand-in for the host's typed value factory: a value of a schema type code that checks its lexical form.
package com.drabenix.xml.types;

import com.drabenix.util.xml.SchemaType;

import java.util.regex.Pattern;

/**
 * Maps a schema type code to a typed value: date, time, dateTime and boolean classes,
 * regex-checked strings for decimal and integer codes, else XSString.
 */
public class TypedValueFactory {
	private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
	private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");
	private static final SchemaType[] INTEGERS = { SchemaType.INTEGER, SchemaType.INT, SchemaType.LONG, SchemaType.SHORT, SchemaType.BYTE,
		SchemaType.NEGATIVE_INTEGER, SchemaType.NON_NEGATIVE_INTEGER, SchemaType.NON_POSITIVE_INTEGER, SchemaType.POSITIVE_INTEGER,
		SchemaType.UNSIGNED_BYTE, SchemaType.UNSIGNED_INT, SchemaType.UNSIGNED_LONG, SchemaType.UNSIGNED_SHORT };

	public static TypedValue typedValueFor(int code) {
		if (code == SchemaType.DATE.getIntValue()) {
			return new XSDate();
		}
		if (code == SchemaType.TIME.getIntValue()) {
			return new XSTime();
		}
		if (code == SchemaType.DATE_TIME.getIntValue()) {
			return new XSDateTime();
		}
		if (code == SchemaType.BOOLEAN.getIntValue()) {
			return new XSBoolean();
		}
		if (code == SchemaType.DECIMAL.getIntValue()) {
			return lexical(DECIMAL);
		}
		for (SchemaType type : INTEGERS) {
			if (code == type.getIntValue()) {
				return lexical(INTEGER);
			}
		}
		return new XSString();
	}

	private static TypedValue lexical(final Pattern pattern) {
		return new XSString() {
			public boolean validate(TypeContext context) {
				return pattern.matcher(toString().trim()).matches();
			}
		};
	}
}
