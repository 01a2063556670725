/*
 * Reports a socket connection error under code xdmsds-mv-00315, carrying one detail string for the
 * {0} slot of the en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVSocketConnectionException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        // Built once at class load; "en_us" is the only key, so getUnformatedMessage("fr_fr")
        // returns null.
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Socket connection error: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056130335;

    public MVSocketConnectionException() {
        super("xdmsds-mv-00315", null, null);
    }

    /**
     * Only the cause is kept; with no arguments set, getArguments returns null.
     */
    public MVSocketConnectionException(Throwable cause) {
        super("xdmsds-mv-00315", null, cause);
    }

    public MVSocketConnectionException(String detail) {
        super("xdmsds-mv-00315", null, null);
        this.m_arguments = new Object[]{detail};
    }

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
     * Wraps detail in a list and converts it, giving an Object[] of length one that replaces any
     * earlier arguments.
     */
    public void setArguments(String detail) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(detail);
        this.m_arguments = args.toArray();
    }

    public Object[] getArguments() {
        return this.m_arguments;
    }
}
