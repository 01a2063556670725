package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This warning is generated when the subroutine does not use precision 4 arithmetic.
 * 
 */
public class SubroutinePrecisionWarning extends TLWarning {
	private final static Map<String, String> m_localeMap;

	/**
	 * Same pair as SubroutinePrecisionException: the function, then the subroutine, for {0} and
	 * {1}. Null if never supplied.
	 */
	private Object[] m_arguments;

	/**
	 * Changing this value breaks reading back earlier serialized instances.
	 */
	private static final long serialVersionUID = 1056131508L;
	static {
		// ENGLISH-US
        m_localeMap = new HashMap<String, String>();
        // Filled once here with "en_us" only; nothing in this class adds keys later.
        m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Subroutine does not use precision 4 arithmetic. Please resolve this problem to avoid run-time errors.");
	}

    /** Default constructor; uses the short form of the message. */
    public SubroutinePrecisionWarning() {
        // Distinct from the SubroutinePrecisionException code, so the two can be told apart by
        // code.
        super("xdmsds-mv-00480", null, null);
    }

  /** Constructor; uses the short form of the message and adds a throwable. */
    public SubroutinePrecisionWarning(Throwable throwable) {
        super("xdmsds-mv-00480", null, throwable);
    }

	/** Overload */
    public SubroutinePrecisionWarning(String funcName, String subroutineName) {
        super("xdmsds-mv-00480", null, null);

		m_arguments = new Object[] { funcName, subroutineName };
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
	public void setArguments(String funcName, String subroutineName) {
		List<String> args = new ArrayList<String>();
		args.add(funcName);
		args.add(subroutineName);
		// Replaces whatever the constructor stored.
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
