package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when an invalid type is specified on an argument for
 * simple/multivalue-simple binding.
 * 
 */
public class SubroutineArgumentSimpleTypeException extends MvException {
	/**
	 * Keyed by lowercase locale string, with "en_us" only. getUnformatedMessage returns null for
	 * every other key, including null.
	 */
	private final static Map<String, String> m_localeMap;

	/**
	 * Placeholder values for {0} to {2}: function, argument, mode. Null when the no-argument or
	 * Throwable constructor was used and setArguments was never called.
	 */
	private Object[] m_arguments;

	/**
	 * Part of the serialized form; changing it breaks reading back instances written before the
	 * change.
	 */
	private static final long serialVersionUID = 1056132351L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], argument [{1}] mode [{2}] Invalid type specified for simple/multivalue-simple binding. Only atomic types are supported for this binding mode.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineArgumentSimpleTypeException() {
		super("xdmsds-mv-00546", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineArgumentSimpleTypeException(Throwable throwable) {
		super("xdmsds-mv-00546", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineArgumentSimpleTypeException(String funcName, String argName, String mode) {
		super("xdmsds-mv-00546", null, null);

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
		// Returns false only when userFacingHasBeenDisabled() reports true, and otherwise keeps
		// the default of true.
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
		// Returns the stored array, not a copy; editing it changes this exception's arguments.
		return this.m_arguments;
	}

}
