package com.drabenix.server.datasources.mv.io;

import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.dataobjects.mv.MVNodeStorageAnnotation;
import com.drabenix.server.dsa.tlx.TLXStorageAnnotation;

/**
 * MV specific view of node storage annotation data that gives getter/setters for 
 * MV data.
 *
 */
public final class MVStorageAnnotation
	extends TLXStorageAnnotation
{
    /**
     * Construct MVStorageAnnotation instance.
     *
     * @param annotation the NodeStorageAnnotation instance.
     */
    public MVStorageAnnotation(NodeStorageAnnotation annotation)
    {
    	// The annotation must be an MVNodeStorageAnnotation, or this cast throws
    	// ClassCastException.
    	m_annotationData = (MVNodeStorageAnnotation)annotation;
    }

    /**
     * Set the ADI number.
     *
     * @param adiNumber specifies ADI number.
     */
	public void
		setAdiNumber(int adiNumber)
    {
		getNodeStorageAnnotation().setAdiNumber(adiNumber);
    }

    /**
     * Get the ADI number.
     */
	public int
		getAdiNumber()
    {
		return getNodeStorageAnnotation().getAdiNumber();
    }

	/**
	 * Set ADI name.
	 * @param adiName the ADI name.
	 */
	public void setAdiName(String adiName)
	{
		getNodeStorageAnnotation().setAdiName(adiName);
	}

	/**
	 * Get ADI name.
	 * @return the ADI name.
	 */
	public String getAdiName()
	{
		return getNodeStorageAnnotation().getAdiName();
	}
    /**
     * Set read only flag.
     *
     * @param readOnly specifies read only node when true.
     */
	public void
		setReadOnly(boolean readOnly)
    {
		getNodeStorageAnnotation().setReadOnly(readOnly);
    }

    /**
     * Get read only flag.
     *
     * @return read only flag.
     */
	public boolean
		getReadOnly()
    {
		return getNodeStorageAnnotation().getReadOnly();
    }

	/**
	 * Get ADI structure code string.
	 *
	 * @return ADI structure code string.
	 */
	public String getAdiStructureCode()
	{
		return getNodeStorageAnnotation().getAdiStructureCode();
	}

	/**
	 * Set ADI structure code string.
	 *
	 * @param adiStructureCode structure code string.
	 */
	public void setAdiStructureCode(String adiStructureCode)
	{
		getNodeStorageAnnotation().setAdiStructureCode(adiStructureCode);
	}

	/**
	 * Is node a controlling ADI.
	 * @return true if node is controlling ADI.
	 */
	public boolean isControllingADI()
	{
		boolean isControlling;
		String adiCode = getNodeStorageAnnotation().getAdiStructureCode();
		// Controlling codes start with C or c and have at least two characters. A bare "C" is not
		// controlling.
		if ((adiCode != null) && (adiCode.length() > 1) && (adiCode.substring(0, 1).equalsIgnoreCase("C")))
		{
			isControlling = true;
		}
		else
		{
			isControlling = false;
		}
		return isControlling;
	}

	/**
	 * Is node a dependent ADI.
	 * @return true if node is dependent ADI.
	 */
	public boolean isDependentADI()
	{
		boolean isDependent;
		String adiCode = getNodeStorageAnnotation().getAdiStructureCode();
		// Dependent codes begin with "D;" (any case) followed by at least one character. Exactly
		// "D;" is not dependent.
		if ((adiCode != null) && (adiCode.length() > 2) && (adiCode.substring(0, 2).equalsIgnoreCase("D;")))
		{
			isDependent = true;
		}
		else
		{
			isDependent = false;
		}
		return isDependent;
	}

	/**
	 * Get node's controlling ADI number.
	 * @return controlling ADI number.
	 */
	public int getControllingADI()
	{
		int controllingADI = 0;
		String adiCode = getNodeStorageAnnotation().getAdiStructureCode();
		if ((adiCode != null) && (adiCode.length() > 2) && (adiCode.substring(0, 2).equalsIgnoreCase("D;")))
		{
			try
			{
				// The text after "D;" is the controlling ADI number, so "D;12" gives 12. A
				// non-numeric suffix, or a code that is not dependent, leaves 0.
				controllingADI = Integer.parseInt(adiCode.substring(2));
			}
			catch (NumberFormatException nfe)
			{
			}
		}
		return controllingADI;
	}

	/**
	 * Is node a group element.
	 * @return true if node a group element.
	 */
	public boolean isGroupElement()
	{
		return getNodeStorageAnnotation().getGroupElement();
	}


	/**
	 * Get ADI controller node's name.
	 * @return ADI controller node's name.
	 */
	public String getAdiController()
	{
		// Returns whatever the underlying annotation holds, which may be null.
		return getNodeStorageAnnotation().getAdiController();
	}


	private MVNodeStorageAnnotation
		getNodeStorageAnnotation()
	{
		return (MVNodeStorageAnnotation)m_annotationData;
	}
}
