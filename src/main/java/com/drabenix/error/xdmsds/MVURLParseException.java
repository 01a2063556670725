/*
 * Reports an invalid URL under code xdmsds-mv-00200, with one detail string lined up with the {0}
 * slot of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVURLParseException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Invalid URL: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056129338;

    public MVURLParseException() {
        super("xdmsds-mv-00200", null, null);
    }

    /**
     * Keeps the cause only; getArguments stays null until setArguments is called.
     */
    public MVURLParseException(Throwable cause) {
        super("xdmsds-mv-00200", null, cause);
    }

    public MVURLParseException(String detail) {
        super("xdmsds-mv-00200", null, null);
        this.m_arguments = new Object[]{detail};
    }

    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * The inherited userFacingHasBeenDisabled() is the only way this returns false.
     */
    public boolean isUserFacing()
    {
        if ( userFacingHasBeenDisabled() ) {
            return false;
        }

        return true;

    }

    public void setArguments(String detail) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(detail);
        this.m_arguments = args.toArray();
    }

    /**
     * Returns the live array, not a copy, so edits by the caller change what this exception
     * reports.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
