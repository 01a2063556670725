/*
 * Reports that the multidimensional database server is not ready, under code xdmsds-mv-00000, with
 * the vendor name as the single argument for the {0} slot of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultidimDatabaseResourceUnavailableException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        // The only template; its text also states that all services of the data source are
        // unavailable, whatever vendor is given.
        m_localeMap.put("en_us", "The multidimensional database server from vendor [{0}] is not ready. All services from this multidimensional data-source are currently unavailable.");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127416;

    public MultidimDatabaseResourceUnavailableException() {
        super("xdmsds-mv-00000", null, null);
    }

    public MultidimDatabaseResourceUnavailableException(Throwable cause) {
        super("xdmsds-mv-00000", null, cause);
    }

    /**
     * Stores {vendor}; a null vendor still gives a one-element array.
     */
    public MultidimDatabaseResourceUnavailableException(String vendor) {
        super("xdmsds-mv-00000", null, null);
        this.m_arguments = new Object[]{vendor};
    }

    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * Returns true unless the inherited userFacingHasBeenDisabled() reports true.
     */
    public boolean isUserFacing()
    {
        if ( userFacingHasBeenDisabled() ) {
            return false;
        }

        return true;

    }

    public void setArguments(String vendor) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(vendor);
        this.m_arguments = args.toArray();
    }

    public Object[] getArguments() {
        return this.m_arguments;
    }
}
