package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when an invalid type is specified on an argument for xml binding.
 * 
 */
public class SubroutineArgumentXmlTypeException extends MvException {
	/**
	 * Only "en_us" is present. Its text names element() as the sole type accepted for xml and
	 * xml-default binding.
	 */
	private final static Map<String, String> m_localeMap;

	/**
	 * Matches {0}, {1} and {2}. Null after the no-argument or Throwable constructor until
	 * setArguments is called.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = 1056132350L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], argument [{1}] mode [{2}] Invalid type specified for xml/xml-default binding. Only element() type is supported for this binding mode.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineArgumentXmlTypeException() {
		// Every constructor uses the same code, so the code never depends on which one built the
		// instance.
		super("xdmsds-mv-00545", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineArgumentXmlTypeException(Throwable throwable) {
		super("xdmsds-mv-00545", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineArgumentXmlTypeException(String funcName, String argName, String mode) {
		super("xdmsds-mv-00545", null, null);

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
		// False only when userFacingHasBeenDisabled() reports true; true otherwise.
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
		// Overwrites any values from the constructor. The order sets which placeholder each value
		// fills.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Shared array, not a copy, and possibly null.
		return this.m_arguments;
	}
}
