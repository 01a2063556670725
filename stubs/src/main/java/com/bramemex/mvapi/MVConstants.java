/* Stand-in for the MultiValue client library's constants (see README, stand-in 3). */
package com.bramemex.mvapi;

import java.util.Collections;
import java.util.List;

public final class MVConstants {

	public static final String AM = "\u00fe";
	public static final String VM = "\u00fd";
	public static final String SVM = "\u00fc";

	public static final List<String> EMPTY_STR_LST = Collections.emptyList();

	/** The licence a connection is opened under. */
	public enum LicenseType { CONNECTPOOL, USER }

	private MVConstants() {
	}
}
