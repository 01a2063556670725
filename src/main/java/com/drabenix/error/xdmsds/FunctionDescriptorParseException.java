package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with one argument, the function name, which fills {0}.
 */
public class FunctionDescriptorParseException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Unable to parse function: [{0}].");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Must stay unchanged for earlier serialized instances to deserialize.
     */
    private static final long serialVersionUID = 1056133244L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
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
    public FunctionDescriptorParseException()
    {
        // Both constructors without a name leave m_arguments null.
        super("xdmsds-mv-00620", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public FunctionDescriptorParseException(Throwable exception)
    {
        super("xdmsds-mv-00620", null, exception);
    }

    /**
     * Constructor that allows the function name to be passed in.
     *
     * @param functionName
     *            The function name.
     */
    public FunctionDescriptorParseException(String functionName)
    {
        super("xdmsds-mv-00620", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only the exact key "en_us" is present, so anything else returns null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param functionName The string used to create the arguments object.
     */
    public void setArguments(String functionName)
    {
        // Builds a new one-element array on each call, replacing the previous one. A null name is
        // kept as an element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns null if neither the String constructor nor setArguments has run.
        return m_arguments;
    }
}
