/*
 * Reports a subroutine argument that has no mapping, under code xdmsds-mv-00415, with the function
 * name, subroutine name and argument name as three arguments for the {0}, {1} and {2} slots of its
 * en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubroutineArgumentMapException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Function [{0}], subroutine [{1}] Argument: [{2}] has not been mapped for either input or input.");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056131296;

    public SubroutineArgumentMapException() {
        super("xdmsds-mv-00415", null, null);
    }

    public SubroutineArgumentMapException(Throwable cause) {
        super("xdmsds-mv-00415", null, cause);
    }

    /**
     * Index 0 holds functionName, 1 holds subroutineName and 2 holds argumentName; setArguments
     * keeps the same order.
     */
    public SubroutineArgumentMapException(String functionName, String subroutineName, String argumentName) {
        super("xdmsds-mv-00415", null, null);
        this.m_arguments = new Object[]{functionName, subroutineName, argumentName};
    }

    /**
     * Lookup is case-sensitive; a locale key other than "en_us" returns null.
     */
    public String getUnformatedMessage(String locale) {
        return m_localeMap.get(locale);
    }

    public boolean isInternationalizable() {
        return true;
    }

    /**
     * Only the inherited userFacingHasBeenDisabled() check can make this false.
     */
    public boolean isUserFacing()
    {
        if ( userFacingHasBeenDisabled() ) {
            return false;
        }

        return true;

    }

    public void setArguments(String functionName, String subroutineName, String argumentName) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(functionName);
        args.add(subroutineName);
        args.add(argumentName);
        this.m_arguments = args.toArray();
    }

    /**
     * Returns the internal array, not a copy; null after the no-arg or cause constructor.
     */
    public Object[] getArguments() {
        return this.m_arguments;
    }
}
