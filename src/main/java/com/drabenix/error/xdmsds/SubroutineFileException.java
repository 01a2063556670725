package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when the subroutine's file cannot be opened.
 * 
 */
public class SubroutineFileException extends MvException {
	private final static Map<String, String> m_localeMap;

	/**
	 * Function, subroutine and file name for {0} to {2}. Null when neither an argument-taking
	 * constructor nor setArguments supplied them.
	 */
	private Object[] m_arguments;

	/**
	 * Part of the serialized form; the static message map is not.
	 */
	private static final long serialVersionUID = 1056132283L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Unable to open the subroutine's file [{2}].");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineFileException() {
		// All three constructors use this same code.
		super("xdmsds-mv-00520", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineFileException(Throwable throwable) {
		super("xdmsds-mv-00520", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineFileException(String funcName, String subroutineName, String routineFile) {
		super("xdmsds-mv-00520", null, null);

		m_arguments = new Object[] { funcName, subroutineName, routineFile };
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
		// default of true applies.
		if (userFacingHasBeenDisabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Method to set argument strings back to the caller.
	 */
	public void setArguments(String funcName, String subroutineName, String routineFile) {
		List<String> args = new ArrayList<String>();
		args.add(funcName);
		args.add(subroutineName);
		args.add(routineFile);
		// The third value fills the file placeholder, so the order matters.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Returns the stored array itself, not a copy, and null if it was never set.
		return this.m_arguments;
	}

}
