package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with one argument, the function name, which fills {0}.
 */
public class FunctionLocateException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Function [{0}] does not exist.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056133213L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Once userFacingHasBeenDisabled() is true, this always returns false.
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
    public FunctionLocateException()
    {
        // No function name is given here, so m_arguments stays null.
        super("xdmsds-mv-00610", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public FunctionLocateException(Throwable exception)
    {
        super("xdmsds-mv-00610", null, exception);
    }

    /**
     * Constructor that allows the function name to be passed in.
     *
     * @param functionName
     *            The function name.
     */
    public FunctionLocateException(String functionName)
    {
        super("xdmsds-mv-00610", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Locales other than "en_us" have no entry and return null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param functionName The string used to create the arguments object.
     */
    public void setArguments(String functionName)
    {
        // Replaces the arguments with a one-element array. A null functionName is stored as a null
        // element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the stored array itself, so changes made by callers affect it.
        return m_arguments;
    }
}
