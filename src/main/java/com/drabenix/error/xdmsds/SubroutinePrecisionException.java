package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This exception is thrown when the subroutine does not use precision 4 arithmetic.
 * 
 */
public class SubroutinePrecisionException extends MvException {
	private final static Map<String, String> m_localeMap;

	/**
	 * {0} is the function and {1} the subroutine. Null unless set by the two-string constructor or
	 * setArguments.
	 */
	private Object[] m_arguments;

	/**
	 * Part of the serialized form; the static map is not.
	 */
	private static final long serialVersionUID = 1056131513L;
	static {
		// ENGLISH-US
        m_localeMap = new HashMap<String, String>();
        // Only "en_us" is present; other locale strings, null included, get null back.
        m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Subroutine does not use precision 4 arithmetic.");
	}

    /** Default constructor; uses the short form of the message. */
    public SubroutinePrecisionException() {
        // SubroutinePrecisionWarning uses a different code, so the error and the warning differ by
        // code.
        super("xdmsds-mv-00485", null, null);
    }

    /** Constructor; uses the short form of the message and adds a throwable. */
    public SubroutinePrecisionException(Throwable throwable) {
        super("xdmsds-mv-00485", null, throwable);
    }

	/** Overload */
	public SubroutinePrecisionException(String funcName, String subroutineName) {
		super("xdmsds-mv-00485", null, null);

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
		// Replaces the whole array. The order fixes which placeholder each value fills.
		this.m_arguments = args.toArray();
	}

	/**
	 * Method to return the string arguments back to the caller.
	 * 
	 * @return Object[]
	 */
	public Object[] getArguments() {
		// Stored array itself, not a copy.
		return this.m_arguments;
	}
}
