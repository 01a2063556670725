/* Stand-in for the MultiValue client library's dynamic array functions (see README, stand-in 3):
 * DCOUNT and EXTRACT with MultiValue semantics. */
package com.bramemex.mvapi.utility;

import com.bramemex.mvapi.MVConstants;

public final class MVString {

	/** 0 for "", otherwise the number of delimiters plus one. */
	public static int dcount(String s, String delim) {
		if (s == null || s.isEmpty())
			return 0;
		int count = 1;
		for (int i = s.indexOf(delim); i >= 0; i = s.indexOf(delim, i + delim.length()))
			count++;
		return count;
	}

	public static String extract(String s, int attr) {
		return part(s, MVConstants.AM, attr);
	}

	public static String extract(String s, int attr, int val) {
		return part(extract(s, attr), MVConstants.VM, val);
	}

	public static String extract(String s, int attr, int val, int sub) {
		return part(extract(s, attr, val), MVConstants.SVM, sub);
	}

	/** The n-th (1-based) part of s between delimiters, "" when out of range. */
	private static String part(String s, String delim, int n) {
		if (s == null || n < 1)
			return "";
		int start = 0;
		for (int i = 1; i < n; i++) {
			start = s.indexOf(delim, start);
			if (start < 0)
				return "";
			start++;
		}
		int end = s.indexOf(delim, start);
		return end < 0 ? s.substring(start) : s.substring(start, end);
	}

	private MVString() {
	}
}
