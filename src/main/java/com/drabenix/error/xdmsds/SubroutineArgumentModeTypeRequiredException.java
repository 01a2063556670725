package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when an argument type is not supplied but is required for the requested
 * binding mode.
 * 
 */
public class SubroutineArgumentModeTypeRequiredException extends MvException {
	/**
	 * Holds only the "en_us" entry, filled once in the static block below. Nothing in this class
	 * changes it afterwards.
	 */
	private final static Map<String, String> m_localeMap;

	/**
	 * Function, argument and mode, matching {0}, {1} and {2}. Stays null unless the three-string
	 * constructor or setArguments supplied them.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = 1056132347L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], argument [{1}] mode [{2}] Argument type is required for the requested binding mode.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineArgumentModeTypeRequiredException() {
		// All three constructors pass this same code, so it does not vary with how the instance is
		// built.
		super("xdmsds-mv-00542", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineArgumentModeTypeRequiredException(Throwable throwable) {
		super("xdmsds-mv-00542", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineArgumentModeTypeRequiredException(String funcName, String argName, String mode) {
		super("xdmsds-mv-00542", null, null);

		m_arguments = new Object[] { funcName, argName, mode };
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

	/**
	 * Returns true if this error is internationalized, false if not.
	 * 
	 * @return boolean true if this error is internationalized, false if not
	 */
	@Override
	public boolean isInternationalizable() {
		// Always true, which under the contract above lets getUnformatedMessage return text rather
		// than null.
		return true;
	}

	/**
	 * Returns true if console user can trigger this exception. Default is true if unspecified.
	 * 
	 * @return boolean true if message is user-facing, false if not
	 */
	public boolean isUserFacing() {
		if (userFacingHasBeenDisabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Method to set argument strings back to the caller.
	 */
	public void setArguments(String funcName, String argName, String mode) {
		List<String> args = new ArrayList<String>();
		args.add(funcName);
		args.add(argName);
		args.add(mode);
		// Replaces any earlier values as a whole; a null argument becomes a null element.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		return this.m_arguments;
	}

}
