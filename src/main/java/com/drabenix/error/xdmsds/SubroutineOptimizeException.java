package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when the subroutine is not optimized and cannot be called from the MV
 * adapter.
 * 
 */
public class SubroutineOptimizeException extends MvException {
	private final static Map<String, String> m_localeMap;

	/**
	 * Function and subroutine for {0} and {1}. Null after the no-argument or Throwable constructor
	 * until setArguments is called.
	 */
	private Object[] m_arguments;

	/**
	 * Changing this value stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1056131484L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		// Only "en_us" exists; other keys, including null, yield null.
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Subroutine can not be called by the MV adapter because it has not been optimized (Flash compiled).");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineOptimizeException() {
		// SubroutineOptimizeWarning uses a different code, so the two can be told apart by code
		// alone.
		super("xdmsds-mv-00477", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineOptimizeException(Throwable throwable) {
		super("xdmsds-mv-00477", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineOptimizeException(String funcName, String subroutineName) {
		super("xdmsds-mv-00477", null, null);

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
		// False only when userFacingHasBeenDisabled() reports true; true otherwise.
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
		// Overwrites whatever the constructor stored.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Returns the stored array, not a copy; null if never set.
		return this.m_arguments;
	}
}
