/*
 * Reports that query results could not be read from the connection, under code xdmsds-mv-00214,
 * with one detail argument for the {0} slot of the en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVStreamReadHeaderException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        // The only template, so getUnformatedMessage returns null for every other locale key.
        m_localeMap.put("en_us", "Unable to read query results from the connection: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056129373;

    public MVStreamReadHeaderException() {
        super("xdmsds-mv-00214", null, null);
    }

    public MVStreamReadHeaderException(Throwable cause) {
        super("xdmsds-mv-00214", null, cause);
    }

    public MVStreamReadHeaderException(String detail) {
        super("xdmsds-mv-00214", null, null);
        this.m_arguments = new Object[]{detail};
    }

    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * Returns false once the inherited userFacingHasBeenDisabled() is true, otherwise true.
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
     * Null unless the String constructor or setArguments supplied a detail.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
