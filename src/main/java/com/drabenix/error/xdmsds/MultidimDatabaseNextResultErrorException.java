/*
 * Reports a failure to get the next result from a file, under code xdmsds-mv-00008, with two
 * arguments, file then account, for the {0} and {1} slots of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultidimDatabaseNextResultErrorException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "An error occurred while getting next result from file [{0}] on account [{1}].");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127424;

    public MultidimDatabaseNextResultErrorException() {
        super("xdmsds-mv-00008", null, null);
    }

    public MultidimDatabaseNextResultErrorException(Throwable cause) {
        super("xdmsds-mv-00008", null, cause);
    }

    /**
     * Stores {file, account}; the other constructors leave the arguments null.
     */
    public MultidimDatabaseNextResultErrorException(String file, String account) {
        super("xdmsds-mv-00008", null, null);
        this.m_arguments = new Object[]{file, account};
    }

    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * False only while the inherited userFacingHasBeenDisabled() is true.
     */
    public boolean isUserFacing()
    {
        if ( userFacingHasBeenDisabled() ) {
            return false;
        }

        return true;

    }

    /**
     * Replaces any earlier arguments with a two-element array in the same file-then-account order
     * that the constructor uses.
     */
    public void setArguments(String file, String account) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(file);
        args.add(account);
        this.m_arguments = args.toArray();
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
