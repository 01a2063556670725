/*
 * Reports a rejected user name or password under code xdmsds-mv-00320; a single detail string is
 * stored for the {0} slot of the en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVUserOrPasswordException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "User name or password is not valid: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056130361;

    public MVUserOrPasswordException() {
        super("xdmsds-mv-00320", null, null);
    }

    public MVUserOrPasswordException(Throwable cause) {
        super("xdmsds-mv-00320", null, cause);
    }

    /**
     * Equivalent to the no-arg constructor followed by setArguments(detail).
     */
    public MVUserOrPasswordException(String detail) {
        super("xdmsds-mv-00320", null, null);
        this.m_arguments = new Object[]{detail};
    }

    /**
     * Exact-match lookup, so "EN_US" or "en" gives null.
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
     * A second call replaces the first detail; arguments never accumulate.
     */
    public void setArguments(String detail) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(detail);
        this.m_arguments = args.toArray();
    }

    /**
     * Null for the no-arg and cause constructors until a detail is set.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
