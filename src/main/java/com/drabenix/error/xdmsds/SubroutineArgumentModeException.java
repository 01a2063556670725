/*
 * Reports an invalid argument binding mode under code xdmsds-mv-00544, carrying the function name,
 * argument name and mode as three arguments for the {0}, {1} and {2} slots of its en_us template.
 */
package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubroutineArgumentModeException extends MvException {
    private static final Map<String,String> m_localeMap;

    static {
        m_localeMap = new HashMap<String,String>();
        m_localeMap.put("en_us", "Function [{0}], argument [{1}] mode [{2}] Argument binding mode is not valid.");
    }

    private Object[] m_arguments;

    private static final long serialVersionUID = 1056132349;

    public SubroutineArgumentModeException() {
        super("xdmsds-mv-00544", null, null);
    }

    public SubroutineArgumentModeException(Throwable cause) {
        super("xdmsds-mv-00544", null, cause);
    }

    /**
     * Unlike SubroutineArgumentMapException, the second slot holds the argument name and the third
     * the mode; no subroutine name is kept.
     */
    public SubroutineArgumentModeException(String functionName, String argumentName, String mode) {
        super("xdmsds-mv-00544", null, null);
        this.m_arguments = new Object[]{functionName, argumentName, mode};
    }

    /**
     * Any locale key other than "en_us" yields null.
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
     * Rebuilds the arguments as a new three-element array in constructor order, dropping any
     * earlier ones.
     */
    public void setArguments(String functionName, String argumentName, String mode) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(functionName);
        args.add(argumentName);
        args.add(mode);
        this.m_arguments = args.toArray();
    }

    public Object[] getArguments() {
        return this.m_arguments;
    }
}
