package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when an argument type is not valid for the requested binding mode.
 * 
 */
public class SubroutineArgumentModeTypeException extends MvException {
	/**
	 * Keyed by lowercase locale string and holding only "en_us"; any other key, null included,
	 * makes getUnformatedMessage return null.
	 */
	private final static Map<String, String> m_localeMap;

	/**
	 * Values for the {0}, {1} and {2} placeholders, in that order. Stays null after the
	 * no-argument or Throwable constructor until setArguments runs.
	 */
	private Object[] m_arguments;

	/**
	 * Changing this value stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1056132346L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap
				.put("en_us",
						"Function [{0}], argument [{1}] mode [{2}] Argument type is not valid for the requested binding mode.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineArgumentModeTypeException() {
		super("xdmsds-mv-00541", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineArgumentModeTypeException(Throwable throwable) {
		super("xdmsds-mv-00541", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineArgumentModeTypeException(String funcName, String argName, String mode) {
		super("xdmsds-mv-00541", null, null);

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
		return true;
	}

	/**
	 * Returns true if console user can trigger this exception. Default is true if unspecified.
	 * 
	 * @return boolean true if message is user-facing, false if not
	 */
	public boolean isUserFacing() {
		// False only when userFacingHasBeenDisabled() reports true; otherwise the documented
		// default of true holds.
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
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// This is the internal array itself, not a copy, so changes made by the caller show
		// through. It may be null.
		return this.m_arguments;
	}

}
