/*
 * Queues MV field restrictions in the order they are added and renders them as one textual filter.
 * addRestriction links each new restriction to the one before it: AND when both share a condition
 * set, OR otherwise. Condition sets therefore form OR-ed groups of AND-ed terms.
 * getLexicalRestrictions drains the queue through hasNext and next, so the list is empty
 * afterwards and a second call returns an empty string.
 */
package com.drabenix.server.datasources.mv.util;

import com.drabenix.util.UnsyncStringBuffer;

import java.util.LinkedList;

public class MVRestrictions
{
    private final LinkedList<MVRestriction> m_restrictions;
    /**
     * Condition set of the most recently added restriction. It is 0 before the first add, but it
     * is only compared when the queue is non-empty.
     */
    private       int                       m_previousConditionsSet;



    public MVRestrictions()
    {
        m_restrictions = new LinkedList<MVRestriction>();
        m_previousConditionsSet = 0;
    }



    /**
     * Add a single restriction such as MVMetaInfo_2 eq "stdnt" to the list of
     * restrictions applied to Multidim query.
     * @param restriction MVRestriction containing restriction information.
     */
    public void addRestriction(MVRestriction restriction)
    {
        final int conditionSet = restriction.getConditionSet();
        // The first restriction in the queue gets no link and keeps the logical condition it
        // already had; this includes the first one added after the queue was drained. For sets 1,
        // 1, 2 the links are none, AND, OR.
        if (isEmpty() == false)
        {
            if (conditionSet == m_previousConditionsSet)
            {
                //  same set as previous restriction
                restriction.setPreviousLogicalCondition(MVConstants.AND_RESTRICTION);
            }
            else
            {
                //  different set
                restriction.setPreviousLogicalCondition(MVConstants.OR_RESTRICTION);
            }
        }

        m_restrictions.addLast(restriction);
        m_previousConditionsSet = conditionSet;
    }



    public boolean isEmpty()
    {
        return m_restrictions.isEmpty();
    }



    boolean hasNext()
    {
        return !isEmpty();
    }



    /**
     * Removes and returns the head of the queue, or null when the queue is empty.
     */
    MVRestriction next()
    {
        if (!isEmpty())
        {
            return m_restrictions.removeFirst();
        }

        return null;
    }



    public String getLexicalRestrictions()
    {
        final UnsyncStringBuffer   buf         = new UnsyncStringBuffer();

        while (hasNext())
        {
            final MVRestriction restriction = next();

            if (restriction.getPreviousLogicalCondition() == MVConstants.AND_RESTRICTION)
            {
                buf.append(" and ");
            }
            else if (restriction.getPreviousLogicalCondition() == MVConstants.OR_RESTRICTION)
            {
                buf.append(" or ");
            }
            else
            {
                buf.append(" ");
            }
            buf.append(restriction.getAdiNameFromNodeDefinition()).append(" ");
            buf.append(MVConstants.OPERATORS.get(restriction.getOperator())).append(" ");
            //  a value holding a double quote is delimited by backslashes
            final String rhsData = restriction.getRhsData();
            final String quote   = rhsData.indexOf('"') < 0 ? "\"" : "\\";
            buf.append(quote).append(rhsData).append(quote);
        }

        return buf.toString();
    }



    protected int getPreviousConditionSet()
    {
        return m_previousConditionsSet;
    }
}
