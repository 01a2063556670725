/*
 * Reports that an attribute-defining item has a null name and so cannot be used as an XML element,
 * under code xdmsds-mv-00019; its en_us template has no placeholders.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NullMultivaluedAttributeNameException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Unable to use attribute defining item as an XML element because the name is null.");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127456;

    /**
     * Neither constructor sets arguments, so getArguments returns null until setArguments() is
     * called.
     */
    public NullMultivaluedAttributeNameException() {
        super("xdmsds-mv-00019", null, null);
    }

    public NullMultivaluedAttributeNameException(Throwable cause) {
        super("xdmsds-mv-00019", null, cause);
    }

    /**
     * Only "en_us" has a template; any other key returns null.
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
     * Converts an empty list, so the arguments become a zero-length array rather than null.
     */
    public void setArguments() {
        ArrayList<Object> args = new ArrayList<Object>();
        this.m_arguments = args.toArray();
    }

    public Object[] getArguments() {
        return this.m_arguments;
    }
}
