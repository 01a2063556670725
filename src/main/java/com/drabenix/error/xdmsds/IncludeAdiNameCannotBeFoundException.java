package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with one argument, the attribute defining item name, which fills {0}.
 */
public class IncludeAdiNameCannotBeFoundException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "The specified attribute defining item name [{0}] for " + "<include> cannot be found. Please check the spelling to make sure it exists for this multivalue file.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Must stay unchanged for instances serialized earlier to deserialize.
     */
    private static final long serialVersionUID = 1056127480L;

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // Returns false once userFacingHasBeenDisabled() reports true, and true otherwise.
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
    public IncludeAdiNameCannotBeFoundException()
    {
        // Without a name, m_arguments stays null.
        super("xdmsds-mv-00022", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public IncludeAdiNameCannotBeFoundException(Throwable exception)
    {
        super("xdmsds-mv-00022", null, exception);
    }

    /**
     * Constructor that allows the attribute defining item name to be passed in.
     *
     * @param attrName
     *            The attribute defining item name.
     */
    public IncludeAdiNameCannotBeFoundException(String attrName)
    {
        super("xdmsds-mv-00022", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only "en_us" is registered, so other keys, including differently cased ones, return
        // null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param attrName The string used to create the arguments object.
     */
    public void setArguments(String attrName)
    {
        // Each call builds a fresh one-element array. A null attrName is kept as a null element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(attrName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the stored array itself rather than a copy.
        return m_arguments;
    }
}
