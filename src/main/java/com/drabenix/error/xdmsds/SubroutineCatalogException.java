package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error for a subroutine that is not cataloged; its message arguments are the function name and
 * the subroutine name.
 */
public class SubroutineCatalogException extends MvException {
	/**
	 * Holds "en_us" only; every other key, null included, gives null.
	 */
	private final static Map<String, String> m_localeMap;

	/**
	 * {0} is the function and {1} the subroutine. Null unless the two-string constructor or
	 * setArguments filled it.
	 */
	private Object[] m_arguments;

	/**
	 * Changing it breaks reading back previously serialized instances.
	 */
	private static final long serialVersionUID = 1056131415L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Specified subroutine is not a cataloged subroutine.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineCatalogException() {
		// Every constructor passes this same code.
		super("xdmsds-mv-00450", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineCatalogException(Throwable throwable) {
		super("xdmsds-mv-00450", null, throwable);
	}

	/** Overload */
	public SubroutineCatalogException(String funcName, String subroutineName) {
		super("xdmsds-mv-00450", null, null);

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
		// Returns the stored array itself, so caller edits change this exception's arguments.
		return this.m_arguments;
	}
}
