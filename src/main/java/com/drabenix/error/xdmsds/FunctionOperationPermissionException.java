package com.drabenix.error.xdmsds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Error with two arguments: functionName fills {0} and permissionName fills {1}.
 */
public class FunctionOperationPermissionException
    extends MvException
{
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();

    static
    {
        m_localeMap.put("en_us", "Function [{0}] user does not have [{1}] permission.");
    }

    /**
     * The arguments of the message.
     */
    private Object[] m_arguments;

    private static final long serialVersionUID = 1056127511L;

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
    public FunctionOperationPermissionException()
    {
        // No names are given, so m_arguments stays null.
        super("xdmsds-mv-00032", null, null);
    }

    /**
     * Constructor that allows another exception to be passed in.
     *
     * @param exception
     *            Any other exception.
     */
    public FunctionOperationPermissionException(Throwable exception)
    {
        super("xdmsds-mv-00032", null, exception);
    }

    /**
     * Constructor that allows the function and permission names to be passed in.
     *
     * @param functionName
     *            The function name.
     * @param permissionName
     *            The permission name.
     */
    public FunctionOperationPermissionException(String functionName, String permissionName)
    {
        super("xdmsds-mv-00032", null, null);
        // The list order fixes placeholder order, with the function at index 0 and the permission
        // at index 1. Swapping the adds swaps them in the message.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        argumentList.add(permissionName);
        m_arguments = argumentList.toArray();
    }

    @Override
    public String getUnformatedMessage(String locale)
    {
        // Only "en_us" is present, so other keys return null.
        return m_localeMap.get(locale);
    }

    /*
     * * Sets an Object[] into the arguments field.
     *
     * @param functionName The string used to create the arguments object.
     * @param permissionName The string used to create the arguments object.
     */
    public void setArguments(String functionName, String permissionName)
    {
        // Always produces a two-element array in the same order as the constructor. Either name
        // may be a null element.
        List<String> argumentList = new ArrayList<String>();
        argumentList.add(functionName);
        argumentList.add(permissionName);
        m_arguments = argumentList.toArray();
    }

    public Object[] getArguments()
    {
        // Returns the stored array, not a copy.
        return m_arguments;
    }
}
