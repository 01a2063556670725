/*
 * Signals an unexpected MVSP server reply under code xdmsds-mv-00214, carrying one detail string
 * for the {0} slot of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVSPProtocolException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Unexpected response from the MVSP server: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056129373;

    public MVSPProtocolException() {
        super("xdmsds-mv-00214", null, null);
    }

    public MVSPProtocolException(Throwable cause) {
        super("xdmsds-mv-00214", null, cause);
    }

    public MVSPProtocolException(String detail) {
        super("xdmsds-mv-00214", null, null);
        this.m_arguments = new Object[]{detail};
    }

    /**
     * The HashMap matches the key exactly, so any locale other than "en_us", even "en_US", yields
     * null.
     */
    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * False only when the inherited userFacingHasBeenDisabled() says so; true otherwise.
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
     * Returns the stored array itself; null when built without a detail and setArguments was never
     * called.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
