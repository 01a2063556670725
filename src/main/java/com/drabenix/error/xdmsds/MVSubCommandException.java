/*
 * Reports a null or invalid subroutine name under code xdmsds-mv-00214; a single detail string is
 * stored as the argument for the template's {0} slot.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVSubCommandException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Requested subroutine name is null or not valid: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056129373;

    public MVSubCommandException() {
        super("xdmsds-mv-00214", null, null);
    }

    public MVSubCommandException(Throwable cause) {
        super("xdmsds-mv-00214", null, cause);
    }

    /**
     * A null detail is still stored, giving the one-element array {null}.
     */
    public MVSubCommandException(String detail) {
        super("xdmsds-mv-00214", null, null);
        this.m_arguments = new Object[]{detail};
    }

    /**
     * Only "en_us" resolves; any other locale key returns null.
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
     * Replaces the arguments wholesale with a fresh one-element array.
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
