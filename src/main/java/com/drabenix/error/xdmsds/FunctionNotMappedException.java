package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with one argument, the function name, which fills {0}.
 */
public class FunctionNotMappedException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
    	m_localeMap.put("en_us", "Function [{0}] has not been mapped.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Changing this breaks deserialization of instances serialized with the old value.
     */
    private static final long serialVersionUID = 1056127482L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Returns false once userFacingHasBeenDisabled() reports true.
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
    public FunctionNotMappedException()
    {
        // m_arguments remains null until setArguments is called.
        super("xdmsds-mv-00024", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public FunctionNotMappedException(Throwable exception)
    {
        super("xdmsds-mv-00024", null, exception);
    }

    /**
     * Constructor that allows the function name to be passed in.
     *
     * @param functionName
     *            The function name.
     */
    public FunctionNotMappedException(String functionName)
    {
        super("xdmsds-mv-00024", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only "en_us" is registered, so other locale keys return null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param functionName The string used to create the arguments object.
     */
    public void setArguments(String functionName)
    {
        // Always a one-element array, replacing the old one. A null functionName is kept as a null
        // element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        return m_arguments;
    }
}
