package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warning counterpart of SubroutineTypeException, with the same arguments and wording plus a
 * request to resolve the problem.
 */
public class SubroutineTypeWarning extends TLWarning {
	private final static Map<String, String> m_localeMap;

	/**
	 * {0} is the function and {1} the subroutine. Null until set by the two-string constructor or
	 * setArguments.
	 */
	private Object[] m_arguments;

	/**
	 * Changing it breaks reading back earlier serialized instances.
	 */
	private static final long serialVersionUID = 1056131327L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		// Only "en_us" is present; lookups for any other key, null included, return null.
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Specified program is not a subroutine. Please resolve this problem to avoid run-time errors.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineTypeWarning() {
		// This code differs from SubroutineTypeException's, so the warning and the error can be
		// told apart.
		super("xdmsds-mv-00425", null, null);
	}

	/** Constructor; uses the short form of the message and adds a throwable. */
	public SubroutineTypeWarning(Throwable throwable) {
		super("xdmsds-mv-00425", null, throwable);
	}

	/** Overload */
	public SubroutineTypeWarning(String funcName, String subroutineName) {
		super("xdmsds-mv-00425", null, null);

		m_arguments = new Object[] { funcName, subroutineName };
	}

	/**
	 * Retrieves the language dependent message associated with this code. This message will only be
	 * other than null if the immediately preceding call to isInternationalizable() returned true.
	 * 
	 * @param localeString String containing the result of the getLocaleString() call for the
	 *            message locale
	 * @return String containing the full message if the message is language independent, or
	 *         null if the message is uninternationalized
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
		// Replaces any earlier values; nulls are kept.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Same array as stored, not a copy.
		return this.m_arguments;
	}

}
