package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with one argument, the multivalued attribute name, which fills {0}.
 */
public class InvalidMultivaluedAttributeNameException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Unable to use the attribute defining item [{0}] as an XML element because" +
            " the name does not conform to xs:NCName type.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    /**
     * Must stay unchanged for previously serialized instances to deserialize.
     */
    private static final long serialVersionUID = 1056127455L;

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
    public InvalidMultivaluedAttributeNameException()
    {
        // Without a name, m_arguments stays null until setArguments is called.
        super("xdmsds-mv-00018", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public InvalidMultivaluedAttributeNameException(Throwable exception)
    {
        super("xdmsds-mv-00018", null, exception);
    }

    /**
     * Constructor that allows the multivalued attribute name to be passed in.
     *
     * @param multivaluedAttributeName
     *            The multivalued attribute name.
     */
    public InvalidMultivaluedAttributeNameException(String multivaluedAttributeName)
    {
        super("xdmsds-mv-00018", null, null);
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(multivaluedAttributeName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Lookup is by exact key, so any locale except "en_us" returns null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param multivaluedAttributeName The string used to create the arguments object.
     */
    public void setArguments(String multivaluedAttributeName)
    {
        // Replaces any earlier arguments with a one-element array. A null name is kept as a null
        // element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(multivaluedAttributeName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the stored array itself, or null if no name was ever given.
        return m_arguments;
    }
}
