package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error for a program that is not a subroutine; it carries the function name and the subroutine
 * name.
 */
public class SubroutineTypeException extends MvException {
	/**
	 * Only "en_us" is present; other keys give null.
	 */
	private final static Map<String, String> m_localeMap;

	/**
	 * {0} is the function and {1} the subroutine. Null after the no-argument or Throwable
	 * constructor until setArguments runs.
	 */
	private Object[] m_arguments;

	/**
	 * Part of the serialized form; the static map is not.
	 */
	private static final long serialVersionUID = 1056131329L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Specified program is not a subroutine.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineTypeException() {
		// All three constructors pass this code; SubroutineTypeWarning uses a different one.
		super("xdmsds-mv-00427", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineTypeException(Throwable throwable) {
		super("xdmsds-mv-00427", null, throwable);
	}

	/** Overload */
	public SubroutineTypeException(String funcName, String subroutineName) {
		super("xdmsds-mv-00427", null, null);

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
		// False only when userFacingHasBeenDisabled() reports true.
		if (userFacingHasBeenDisabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Method to set argument strings back to the caller.
	 */
	public void setArguments(String funcName, String subroutineName) {
		List<String> args = new ArrayList<String>();
		args.add(funcName);
		args.add(subroutineName);
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Returns the stored array, not a copy.
		return this.m_arguments;
	}
}
