/*
 * Signals a server connection failure under code xdmsds-mv-00340; its en_us template has one {0}
 * slot, matched by the single detail string.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVServerConnectException extends MvException {
    /**
     * Holds only the en_us template, so lookups for any other locale return null.
     */
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Server connection error: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056130423;

    public MVServerConnectException() {
        super("xdmsds-mv-00340", null, null);
    }

    /**
     * Keeps the cause but sets no arguments, so getArguments returns null until setArguments runs.
     */
    public MVServerConnectException(Throwable cause) {
        super("xdmsds-mv-00340", null, cause);
    }

    public MVServerConnectException(String detail) {
        super("xdmsds-mv-00340", null, null);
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
     * Each call discards the previous arguments and stores a fresh one-element array; a null
     * detail still becomes one null element.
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
