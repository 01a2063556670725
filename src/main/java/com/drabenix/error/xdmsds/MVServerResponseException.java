/*
 * Reports an unexpected server response under code xdmsds-mv-00330, with a single detail argument
 * matching the {0} placeholder of its only template, the en_us one.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVServerResponseException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Unexpected server response: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056130392;

    public MVServerResponseException() {
        super("xdmsds-mv-00330", null, null);
    }

    public MVServerResponseException(Throwable cause) {
        super("xdmsds-mv-00330", null, cause);
    }

    /**
     * Stores detail as the sole argument, the same as calling setArguments(detail) after the
     * no-arg constructor.
     */
    public MVServerResponseException(String detail) {
        super("xdmsds-mv-00330", null, null);
        this.m_arguments = new Object[]{detail};
    }

    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * Defers to the inherited switch: disabled means false, anything else true.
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
     * Hands back the internal array, so a caller that edits it alters this exception's arguments.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
