/*
 * Reports a failure to open a query stream, using code xdmsds-mv-00214 and one detail argument
 * matched to the {0} slot of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MVStreamOpenException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Unable to open a query stream: [{0}]");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056129373;

    public MVStreamOpenException() {
        super("xdmsds-mv-00214", null, null);
    }

    public MVStreamOpenException(Throwable cause) {
        super("xdmsds-mv-00214", null, cause);
    }

    /**
     * Sets the arguments to {detail}; the two other constructors leave them null.
     */
    public MVStreamOpenException(String detail) {
        super("xdmsds-mv-00214", null, null);
        this.m_arguments = new Object[]{detail};
    }

    /**
     * Case-sensitive key lookup; unknown locales give null rather than fallback text.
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
     * Overwrites rather than appends: calling it twice keeps only the second detail.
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
