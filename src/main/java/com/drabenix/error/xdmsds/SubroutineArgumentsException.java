package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when the number of mapped arguments does not match the subroutine's
 * arguments.
 * 
 */
public class SubroutineArgumentsException extends MvException {
	private final static Map<String, String> m_localeMap;

	/**
	 * Four values for {0} to {3}: function, subroutine, subroutine argument count, mapped argument
	 * count. The two counts are boxed as Integer.
	 */
	private Object[] m_arguments;

	/**
	 * Part of the serialized form; m_localeMap is static and is not included.
	 */
	private static final long serialVersionUID = 1056131291L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] argument count does not match subroutine argument count. Subroutine arguments: [{2}] Mapped arguments: [{3}]");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineArgumentsException() {
		super("xdmsds-mv-00410", null, null);
	}

	/**
	 * Uses the short form of the message and adds a throwable.
	 * 
	 * @param throwable Wrapped within this exception
	 */
	public SubroutineArgumentsException(Throwable throwable) {
		super("xdmsds-mv-00410", null, throwable);
	}

	/**
	 * Overload
	 */
	public SubroutineArgumentsException(String funcName, String subroutineName, int numSubrArg, int numMappingArg) {
		super("xdmsds-mv-00410", null, null);

		// The subroutine count goes before the mapped count. For example, numSubrArg 3 and
		// numMappingArg 2 fill "Subroutine arguments: [3] Mapped arguments: [2]".
		m_arguments = new Object[] { funcName, subroutineName, new Integer(numSubrArg), new Integer(numMappingArg) };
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
	public void setArguments(String funcName, String subroutineName, int numSubrArg, int numMappingArg) {
		List<Object> args = new ArrayList<Object>();
		args.add(funcName);
		args.add(subroutineName);
		args.add(new Integer(numSubrArg));
		args.add(new Integer(numMappingArg));
		// The list is typed Object because entries 2 and 3 are Integer, not String.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Same array as stored, not a copy; null if never set.
		return this.m_arguments;
	}
}
