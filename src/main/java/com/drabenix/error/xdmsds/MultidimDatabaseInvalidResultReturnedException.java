/*
 * Reports an error while fetching an operation's result, under code xdmsds-mv-00009, with three
 * string arguments for the three placeholders of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultidimDatabaseInvalidResultReturnedException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "An error occurred while getting the result from operation [{0}] on file [{1}], and on account [{2}].");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127425;

    public MultidimDatabaseInvalidResultReturnedException() {
        super("xdmsds-mv-00009", null, null);
    }

    public MultidimDatabaseInvalidResultReturnedException(Throwable cause) {
        super("xdmsds-mv-00009", null, cause);
    }

    /**
     * Position carries the meaning: index 0 is operation, 1 is file and 2 is account, matching
     * {0}, {1} and {2} in the template.
     */
    public MultidimDatabaseInvalidResultReturnedException(String operation, String file, String account) {
        super("xdmsds-mv-00009", null, null);
        this.m_arguments = new Object[]{operation, file, account};
    }

    /**
     * Any locale key other than "en_us" returns null.
     */
    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    public boolean isUserFacing()
    {
        if ( userFacingHasBeenDisabled() ) {
            return false;
        }

        return true;

    }

    /**
     * Builds a fresh three-element array in the same order as the constructor and discards earlier
     * arguments; null inputs stay as null elements.
     */
    public void setArguments(String operation, String file, String account) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(operation);
        args.add(file);
        args.add(account);
        this.m_arguments = args.toArray();
    }

    public Object[] getArguments() {
        return this.m_arguments;
    }
}
