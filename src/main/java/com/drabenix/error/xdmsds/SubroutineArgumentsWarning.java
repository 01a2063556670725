package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This warning is generated when the number of arguments in the subroutine don't match the mapped
 * arguments. When this occurs, the call will most likely result in an error later on.
 * 
 */
public class SubroutineArgumentsWarning extends TLWarning {
	private final static Map<String, String> m_localeMap;

	/**
	 * Same four values as SubroutineArgumentsException: function, subroutine, subroutine count and
	 * mapped count, for {0} to {3}.
	 */
	private Object[] m_arguments;

	/**
	 * Changing this value breaks reading back earlier serialized warnings.
	 */
	private static final long serialVersionUID = 1056131260L;
	static {
		// ENGLISH-US
		m_localeMap = new HashMap<String, String>();
		m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] argument count does not match subroutine argument count. Subroutine arguments: [{2}] Mapped arguments: [{3}] Please resolve this problem to avoid run-time errors.");
	}

	/** Default constructor; uses the short form of the message. */
	public SubroutineArgumentsWarning() {
		// This code differs from the one SubroutineArgumentsException uses, so the warning and the
		// error can be told apart by code.
		super("xdmsds-mv-00400", null, null);
	}

	/** Constructor; uses the short form of the message and adds a throwable. */
	public SubroutineArgumentsWarning(Throwable throwable) {
		super("xdmsds-mv-00400", null, throwable);
	}

	/** Overload */
	public SubroutineArgumentsWarning(String funcName, String subroutineName, int numSubrArg, int numMappingArg) {
		super("xdmsds-mv-00400", null, null);

		// With numSubrArg 4 and numMappingArg 5, the message shows "Subroutine arguments: [4]
		// Mapped arguments: [5]". Swapping the two reverses the report.
		m_arguments = new Object[] { funcName, subroutineName, new Integer(numSubrArg), new Integer(numMappingArg) };
	}

	/**
	 * Retrieves the language dependent message associated with this code. This message will only be
	 * other than null if the immediately preceding call to isInternationalizable() returned true.
	 * 
	 * @param localeString String containing the result of the getLocaleString() call for the
	 *            message locale
	 * @return String containing the full message if the message is language independent, or null if
	 *         the message is uninternationalized
	 */
	@Override
	public String getUnformatedMessage(String localeString) {
		// Don't bother to fall back on defaults here; that will happen in the
		// next layer up. Just hand back what we have.
		return m_localeMap.get(localeString);
	}

	/** Dynamic warning; depends on the message locale. */
	@Override
	public boolean isInternationalizable() {
		return true;
	}

	/**
	 * Returns true if message is user-facing, false if not.
	 * 
	 * @return boolean true if message is user-facing, false if not
	 */
	public boolean isUserFacing() {
		// We want to ensure that this warning is user-facing.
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
		// Replaces the whole array. The ints are boxed so the array matches the constructor's
		// layout.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Not a copy; null when built without arguments and never set.
		return this.m_arguments;
	}
}
