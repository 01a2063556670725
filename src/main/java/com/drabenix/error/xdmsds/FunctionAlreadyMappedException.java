package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with one argument, the function name, which fills {0}.
 */
public class FunctionAlreadyMappedException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
    	m_localeMap.put("en_us", "Function [{0}] has already been mapped.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127481L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Not user facing once userFacingHasBeenDisabled() is true.
        if(this.userFacingHasBeenDisabled())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Constructor
     */
    public FunctionAlreadyMappedException()
    {
        // Without a function name, m_arguments stays null.
        super("xdmsds-mv-00023", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public FunctionAlreadyMappedException(Throwable exception)
    {
        super("xdmsds-mv-00023", null, exception);
    }

    /**
     * Constructor that allows the function name to be passed in.
     *
     * @param functionName
     *            The function name.
     */
    public FunctionAlreadyMappedException(String functionName)
    {
        super("xdmsds-mv-00023", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Unregistered locales return null from the map, and so does a null locale.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param functionName The string used to create the arguments object.
     */
    public void setArguments(String functionName)
    {
        // Overwrites any earlier arguments. A null functionName becomes a null element of a
        // one-element array.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the internal array, not a copy.
        return m_arguments;
    }
}
