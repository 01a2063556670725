package com.drabenix.server.datasources.mv.adi;

import com.drabenix.server.dataobjects.mv.types.MVType;

/**
   This class represents a node in the ADI Meta Structured as defined by the @see ADIMetaNodeList Class
 */
public final class ADIMetaNode {
    /**
       Constructs an ADINode belonging to the given file.
       @param fileName File Name
     */
    public ADIMetaNode(String fileName) {
        m_fileName = fileName;
    }

    /** returns the ADI FileName */
    public String getFileName() {
        return (m_fileName);
    }

    /** Sets the ADIName
        @param adiName ADI Name
     */
    public void setADIName(String adiName) {
        this.m_adiName = adiName;
    }

    /** returns the ADIName
        @return the ADI Name
     */
    public String getADIName() {
        return (m_adiName);
    }

    /**
       Sets the ADI position (Field #).
       @param fieldNumber Field Number
     */
    public void setFieldNumber(int fieldNumber) {
        this.m_fieldNumber = fieldNumber;
    }

    /** Returns the ADI position (Field #). 
            @return the ADI Field number
     */
    public int getFieldNumber() {
        return (m_fieldNumber);
    }

    /** Sets the data type for this node.
        @param dataType ADI Data Type.
     */
    public void setDataType(String dataType) {
        // The string must name an MVType constant. Any other string throws
        // IllegalArgumentException and leaves the current type unchanged.
        m_dataType = MVType.valueOf(dataType);
    }

    /** Gets the data type for this node.
        @return ADI Data Type.
     */
    public MVType getDataType() {
        return m_dataType;
    }

    /** Sets the ADIis ReadOnly attribute.
        @param aReadOnly Read Only flag.
     */
    public void setReadOnly(boolean aReadOnly) {
        this.m_isReadOnly = aReadOnly;
    }

    /** Gets the ADI is Read Only attribute.
        @return the ADI Read Only attribute.
     */
    public boolean isReadOnly() {
        return (m_isReadOnly);
    }

    /**
       Sets the ADI justification.
        @param aJustification ADI Justification.
     */
    public void setJustification(String aJustification) {
        this.m_justification = aJustification;
    }

    /**
       returns the ADI justification.
       @return ADI Justification.
     */
    public String getJustification() {
        return (m_justification);
    }

    /**
       Sets the ADI Length.
       @param aLength ADI Length.
     */


    public void setLength(int aLength) {
        this.m_length = aLength;
    }

    /**
       returns the ADI Length.
       @return ADI Length.
     */
    public int getLength() {
        return (m_length);
    }

    /**
       Sets the ADI alias.
       @param aAlias aAlias.
     */
    public void setAlias(String aAlias) {
        this.m_alias = aAlias;
    }

    /**
       returns ADI alias.
       @return ADI alias.
     */
    public String getAlias() {
        return (m_alias);
    }

    /**
       Set the ADI to Excluded.
     */
    public void setExcluded() {
        m_excluded = true;
    }

    /**
       returns the value of Excluded attribute.
       @return is ADI excluded flag.
     */
    public boolean isExcluded() {
        return (m_excluded);
    }

    /**
       Set the ADI CasdSensitive attribute.
       @param value ADI CaseSensitive attribute value.
     */
    public void setCaseSensitive(boolean value) {
        this.m_isCaseSensitive = value;
    }

    /**
       returns the  value of isCaseSensitive attribute.
       @return the CaseSensitive flag.
     */
    public boolean isCaseSensitive() {
        return (m_isCaseSensitive);
    }

    /**
       Sets the ADI IsIndexed attribute.
       @param value Value of ADI IsIndexed attribute.
     */
    public void setIsIndexed(boolean value) {
        this.m_isIndexed = value;
    }

    /**
       returns the IsIndexed value.
       @return is ADI IsIndexed flag
     */
    public boolean isIndexed() {
        return (m_isIndexed);
    }

    /**
       Sets the ADI IsIndexCaseSensitive attribute.
       @param value Value of ADI IsIndexCaseSensitive attribute.
     */
    public void setIsIndexCaseSensitive(boolean value) {
        this.m_isIndexCaseSensitive = value;
    }

    /**
       returns the IsIndexCaseSensitive value.
       @return the value of flag.
     */
    public boolean isIndexCaseSensitive() {
        return (m_isIndexCaseSensitive);
    }

    /**
       Sets IsDefaultADI.
       @param value IsDefaultADI attribute value.
     */
    public void setIsDefaultADI(boolean value) {
        this.m_isDefaultADI = value;
    }

    /**
       returns IsDefaultADI value
       @return flag value.
     */
    public boolean isDefaultADI() {
        return (m_isDefaultADI);
    }

    /**
       Sets the ADI structure code attribute value.
       @param value structure code attribute value.
     */
    public void setStructureCode(String value) {
        this.m_structureCode = value;
    }

    /**
       returns the ADI structure code attribute value.
       @return ADI structure code attribute.
     */
    public String getStructureCode() {
        return (m_structureCode);
    }

    /**
       ADI is controlling or not.
       @return true if a controlling adi. False otherwise.
     */
    public boolean isControllingADI() {
        // Only a structure code that starts with "C" or "c" and has at least one more character
        // counts, so a bare "C" is not controlling.
        if (null != m_structureCode && m_structureCode.length() > 1 && m_structureCode.substring(0, 1)
            .equalsIgnoreCase("C")) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
       returns the structured code.
       @return Dependent ADI as list of integer.
     */
    public int[] getDependentFields() {
        // Null when the structure code is null or at most two characters long.
        int[] result = null;
        // Reads from the third character whatever the first one is. For example "C;3;4" gives
        // substring "3;4" and the result [3, 4].
        if (null != m_structureCode && m_structureCode.length() > 2) {
            String dependentString = m_structureCode.substring(2);
            String[] assocMVs = dependentString.split(";");
            result = new int[assocMVs.length];
            for (int i = 0; i < assocMVs.length; i++) {
                // A part that is not a number, including an empty one from "C;3;;4", throws
                // NumberFormatException.
                result[i] = Integer.parseInt(assocMVs[i]);
            }
        }
        return result;
    }

    /**
     * Compare the ADI name field
     * @param name The ADI name
     * @return true or false
     */
    public boolean ADINameEquals(final String name) {
        boolean result = false;
        if (m_isCaseSensitive) {
            if (m_adiName.equals(name)) {
                result = true;
            }
        } else if (m_adiName.equalsIgnoreCase(name)) {
            result = true;
        }
        return result;
    }

    /*!
       ADI Name
     */
    private String m_adiName;

    /*!
       ADI Position/field number.
     */
    private int m_fieldNumber;

    /*!
       Datatype of ADI.
     */
    private MVType m_dataType;

    /*! ADI is readonly or not*/
    private boolean m_isReadOnly;

    /*!
       ADI Justification.
     */
    private String m_justification;

    /*!
       ADI Length
     */
    private int m_length;

    /*! ADI Alias Name. */
    private String m_alias;

    /**
       ADI Excluded.
     */
    private boolean m_excluded;

    /** flag to specify if ADI is case sensititive or not?*/
    private boolean m_isCaseSensitive;

    /**  flag to specify if ADI is indexed or not? */
    private boolean m_isIndexed;

    /** flag to indexed case sensitive or not. */
    private boolean m_isIndexCaseSensitive;

    /** ADI structure code.
    A“C” followed by a list of associated M.Vs that should not be
    allowed to have any un-used values between controlling and dependent.
     */
    private String m_structureCode;

    /** ADI associated with it. */
    private int m_dependentADI;

    /** Is ADI default ADI. */
    private boolean m_isDefaultADI;

    /**
     * Fixed at construction. Every node built by populateADIs carries the file content name.
     */
    private final String m_fileName;
}
