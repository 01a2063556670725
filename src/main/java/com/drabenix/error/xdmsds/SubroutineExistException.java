package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error for a subroutine missing from an account; its arguments are the function, subroutine and
 * account names.
 */
public class SubroutineExistException extends MvException {
	private final static Map<String, String> m_localeMap;

	/**
	 * Fills {0}, {1} and {2} in order. Null after the no-argument or Throwable constructor until
	 * setArguments runs.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = 1056132221L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		// Only "en_us" is present. The map is filled here once and not changed by this class
		// afterwards.
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] does not exist in the [{2}] account.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineExistException() {
		super("xdmsds-mv-00500", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineExistException(Throwable throwable) {
		super("xdmsds-mv-00500", null, throwable);
	}

	/** Overload */
	public SubroutineExistException(String funcName, String subroutineName, String accountName) {
		super("xdmsds-mv-00500", null, null);

		m_arguments = new Object[] { funcName, subroutineName, accountName };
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
	public void setArguments(String funcName, String subroutineName, String accountName) {
		List<String> args = new ArrayList<String>();
		args.add(funcName);
		args.add(subroutineName);
		args.add(accountName);
		// Replaces earlier values wholesale; null inputs stay as null elements.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Not a copy; may be null.
		return this.m_arguments;
	}
}
