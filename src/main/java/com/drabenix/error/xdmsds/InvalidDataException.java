package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with two arguments: the value fills {0} and the data type fills {1}.
 */
public class InvalidDataException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Value [{0}] cannot be converted to data type [{1}].");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Must stay unchanged for earlier serialized instances to deserialize.
     */
    private static final long serialVersionUID = 1056133182L;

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
    public InvalidDataException()
    {
        // No arguments are given here, so m_arguments stays null.
        super("xdmsds-mv-00600", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public InvalidDataException(Throwable exception)
    {
        super("xdmsds-mv-00600", null, exception);
    }

    /**
     * Constructor that allows the value and data type to be passed in.
     *
     * @param value
     *            The value.
     * @param dataType
     *            The data type
     */
    public InvalidDataException(String value, String dataType)
    {
        super("xdmsds-mv-00600", null, null);
        // Order matters: value goes at index 0 for {0} and dataType at index 1 for {1}. Reversing
        // the adds swaps them in the message.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(value);
        argumentList.add(dataType);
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
     * @param value The string used to create the arguments object.
     * @param dataType The string used to create the arguments object.
     */
    public void setArguments(String value, String dataType)
    {
        // Always a two-element array in constructor order. Either string may be a null element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(value);
        argumentList.add(dataType);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        return m_arguments;
    }
}
