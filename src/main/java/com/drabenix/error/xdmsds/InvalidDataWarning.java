package com.drabenix.error.xdmsds;

import com.drabenix.error.TLWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Warning with two arguments: the value fills {0} and the data type fills {1}.
 */
public class InvalidDataWarning
    extends TLWarning
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Value [{0}] does not conform to data type [{1}].");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Changing this stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1056128378L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Always user facing, with no disable check.
        return true;
    }

    /**
     * Constructor
     */
    public InvalidDataWarning()
    {
        // m_arguments stays null until setArguments is called.
        super("xdmsds-mv-00101", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public InvalidDataWarning(Throwable exception)
    {
        super("xdmsds-mv-00101", null, exception);
    }

    /**
     * Constructor that allows the value and data type to be passed in.
     *
     * @param value
     *            The value.
     * @param dataType
     *            The data type
     */
    public InvalidDataWarning(String value, String dataType)
    {
        super("xdmsds-mv-00101", null, null);
        // The add order sets placeholder order, with value first and dataType second.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(value);
        argumentList.add(dataType);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only "en_us" is registered, so other keys return null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param value The string used to create the arguments object.
     * @param dataType The string used to create the arguments object.
     */
    public void setArguments(String value, String dataType)
    {
        // Builds a new two-element array on each call, replacing the old one. Null strings are
        // kept as elements.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(value);
        argumentList.add(dataType);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the internal array, not a copy.
        return m_arguments;
    }
}
