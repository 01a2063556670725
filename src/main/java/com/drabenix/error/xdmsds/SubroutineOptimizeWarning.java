package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This warning is generated when the subroutine is not optimized and cannot be called from the MV
 * adapter.
 * 
 * 
 */
public class SubroutineOptimizeWarning extends TLWarning {
	private final static Map<String, String> m_localeMap;

	/**
	 * Function and subroutine for {0} and {1}, the same pair SubroutineOptimizeException carries.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = 1056131482L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		// The text repeats the error's wording and adds a request to resolve the problem. Only
		// "en_us" exists.
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Subroutine can not be called by the MV adapter because it has not been optimized (Flash compiled). Please resolve this problem to avoid run-time errors.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineOptimizeWarning() {
		// This code differs from the one SubroutineOptimizeException uses, which keeps warning and
		// error apart.
		super("xdmsds-mv-00475", null, null);
	}

	/** Constructor; uses the short form of the message and adds a throwable. */
	public SubroutineOptimizeWarning(Throwable throwable) {
		super("xdmsds-mv-00475", null, throwable);
	}

	/** Overload */
	public SubroutineOptimizeWarning(String funcName, String subroutineName) {
		super("xdmsds-mv-00475", null, null);

		m_arguments = new Object[] { funcName, subroutineName };
	}

	/**
	 * Retrieves the language dependent message associated with this code. This message will only be
	 * other than null if the immediately preceding call to isInternationalizable() returned true.
	 * 
	 * @param localeString String containing the result of the getLocaleString() call for the
	 *            message locale
	 * @return String containing the full message if the message is language independent, or null if
	 *         the message is uninternationalized
	 */
	@Override
	public String getUnformatedMessage(String localeString) {
		// Don't bother to fall back on defaults here; that will happen in the
		// next layer up. Just hand back what we have.
		return m_localeMap.get(localeString);
	}

	/** Dynamic warning; depends on the message locale. */
	@Override
	public boolean isInternationalizable() {
		// Always true, so the text comes from getUnformatedMessage for the given locale.
		return true;
	}

	/**
	 * Returns true if message is user-facing, false if not.
	 * 
	 * @return boolean true if message is user-facing, false if not
	 */
	public boolean isUserFacing() {
		// We want to ensure that this warning is user-facing.
		return true;
	}

	/**
	 * Method to set argument strings back to the caller.
	 */
	public void setArguments(String funcName, String subroutineName) {
		List<String> args = new ArrayList<String>();
		args.add(funcName);
		args.add(subroutineName);
		// Replaces any earlier values; null inputs stay null.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Not a copy; null when built without arguments and never set.
		return this.m_arguments;
	}
}
