/*
 * Reports a failed query execution under code xdmsds-mv-00003, carrying the query text, file and
 * account as three arguments in that order for the {0}, {1} and {2} slots of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultidimDatabaseQueryExecutingErrorException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "An error occured while executing the query [{0}] on file [{1}] and on account [{2}].");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127419;

    public MultidimDatabaseQueryExecutingErrorException() {
        super("xdmsds-mv-00003", null, null);
    }

    /**
     * Keeps the cause but no arguments, so getArguments returns null unless setArguments is called
     * afterwards.
     */
    public MultidimDatabaseQueryExecutingErrorException(Throwable cause) {
        super("xdmsds-mv-00003", null, cause);
    }

    public MultidimDatabaseQueryExecutingErrorException(String query, String file, String account) {
        super("xdmsds-mv-00003", null, null);
        this.m_arguments = new Object[]{query, file, account};
    }

    /**
     * Exact key match; every locale except "en_us" gives null.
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
     * Overwrites any earlier arguments with a fresh array of length three; the order must match
     * the constructor's so each index keeps its meaning.
     */
    public void setArguments(String query, String file, String account) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(query);
        args.add(file);
        args.add(account);
        this.m_arguments = args.toArray();
    }

    public Object[] getArguments() {
        return this.m_arguments;
    }
}
