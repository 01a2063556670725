/* Stand-in for the MultiValue client library's dynamic array (see README, stand-in 3): REPLACE of
 * an attribute, padding with attribute marks. */
package com.bramemex.mvapi.utility;

import com.bramemex.mvapi.MVConstants;

public class MVDynArray {

	private String m_array = "";

	public void setArray(String array) {
		m_array = array == null ? "" : array;
	}

	/** Replaces attribute attr (1-based) by value and returns the whole updated array. */
	public String replace(int attr, String value) {
		StringBuilder sb = new StringBuilder(m_array);
		int start = 0;
		for (int i = 1; i < attr; i++) {
			int mark = sb.indexOf(MVConstants.AM, start);
			if (mark < 0) {
				mark = sb.length();
				sb.append(MVConstants.AM);
			}
			start = mark + 1;
		}
		int end = sb.indexOf(MVConstants.AM, start);
		sb.replace(start, end < 0 ? sb.length() : end, value);
		m_array = sb.toString();
		return m_array;
	}
}
