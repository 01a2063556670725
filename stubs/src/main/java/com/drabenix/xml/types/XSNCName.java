// Stand-in for the host's xs:NCName value: its lexical check.
package com.drabenix.xml.types;

import java.util.regex.Pattern;

public class XSNCName extends TypedValue {
	private static final Pattern NCNAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_.\\-\\u00B7]*");

	public static boolean validate(String name) {
		return NCNAME.matcher(name).matches();
	}

	public static boolean validate(CharSequence name) {
		return NCNAME.matcher(name).matches();
	}
}
