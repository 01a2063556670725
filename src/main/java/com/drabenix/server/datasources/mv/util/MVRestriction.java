package com.drabenix.server.datasources.mv.util;

import com.drabenix.server.dataobjects.mv.types.MVType;
import com.drabenix.server.datasources.mv.io.MVStorageAnnotation;
import com.drabenix.server.nodedefinitions.NodeDefinition;

/**
 * This class is used as metadata to represent a single MV field restriction.
 *
 */
public final class MVRestriction
{

    private final int m_conditionSet;
    private final NodeDefinition m_nodeDefinition;
    private final String m_rhsData;
    private final int m_operator;
    private       int m_previousLogicalCondition;



    public MVRestriction(int conditionSet, NodeDefinition nodeDefinition,
                         String rhsData, int operator)
    {
        m_conditionSet              = conditionSet;
        m_nodeDefinition            = nodeDefinition;
        m_rhsData                   = rhsData;
        m_operator                  = operator;
        m_previousLogicalCondition  = MVConstants.UNSET_RESTRICTION;
    }



    public int getConditionSet()
    {
        return m_conditionSet;
    }


    /**
     * Retrieve MV field number represented by this {@code MVRestriction}.
     */
    public int getADINumber()
    {
        final MVStorageAnnotation adiStorage = (MVStorageAnnotation) m_nodeDefinition.getStorageAnnotation();
        return adiStorage.getAdiNumber();
    }



    /**
     * Get the adi name from stored metadata in MVRestriction object.
     * @return String of adi name.
     */
    public String getAdiNameFromNodeDefinition()
    {
        final MVStorageAnnotation storage = (MVStorageAnnotation) m_nodeDefinition.getStorageAnnotation();
        return storage.getAdiName() != null ? storage.getAdiName() : m_nodeDefinition.getName().getLocalName().toString();
    }



    /**
     * Retrieve MV Schema Type of field represented by this {@code MVRestriction}.
     * @returns MV schema type as string.
     */
    public String getDataType()
    {
        MVType mvType = MVConstants.XDMS_TO_MV_DATA_TYPE.get(m_nodeDefinition.getSchemaType());
        mvType = (mvType == null) ? MVType.STRING : mvType;
        return mvType.toString();
    }



    /**
     * Retrieve RHS specified in MV restriction.
     * @returns String RHS value.
     */
    public String getRhsData()
    {
        return m_rhsData;
    }



    /**
     * Retrieve operator specified in MV restriction.
     * @returns MV restriction operator code.
     */
    public int getOperator()
    {
        return m_operator;
    }



    /**
     * Sets previous logical condition operator in MV restriction.
     * @param cond AND/OR/NONE opcode.
     */
    public void setPreviousLogicalCondition(int cond)
    {
        m_previousLogicalCondition = cond;
    }



    /**
     * Gets previous logical condition operator in MV restriction.
     * @returns AND/OR/NONE opcode.
     */
    public int getPreviousLogicalCondition()
    {
        return m_previousLogicalCondition;
    }



    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();

        buff.append("metanode(").append(m_nodeDefinition).append(")");
        buff.append("rhsData(").append(m_rhsData).append(")");
        buff.append("operator(").append(m_operator).append(")");
        buff.append("logicalcondition(").append(m_previousLogicalCondition).append(")");

        return buff.toString();
    }
}
