package com.drabenix.server.datasources.mv.adi;

import com.drabenix.error.server.NodeDefinitionNotFoundException;
import com.drabenix.server.datasources.mv.io.MVStorageAnnotation;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.IntObjectMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Groups node definitions by ADI field number and keeps the distinct numbers sorted in ascending
 * order.
 */
public class ADIToNodeDefinition {

    private final static int DEFAULT_ARRAY_SIZE = 16;

    private int[] m_adiFieldNumbers;
    private int m_adiCount;
    private int m_itemCount;

    private IntObjectMap<List<NodeDefinition>> m_adiToNodeDefinition;
    private NodeDefinitionList m_nodeDefinitionList;

    public ADIToNodeDefinition() {
        reset();
    }

    /**
     * Reset the current status of the instance. When called the ADI to node definition map is reset.
     */
    public void reset() {
        m_adiCount = 0;
        m_itemCount = 0;
        m_adiFieldNumbers = new int[DEFAULT_ARRAY_SIZE];
        m_adiToNodeDefinition = new IntObjectMap<List<NodeDefinition>>();
        m_nodeDefinitionList = null;
    }

    /**
     * Add a node definition.
     * @param nodeDefinition The node definition to add.
     */
    public void add(final NodeDefinition nodeDefinition) {
        // Each definition must carry an MVStorageAnnotation. Any other annotation type throws
        // ClassCastException.
        int adiNumber = ((MVStorageAnnotation)nodeDefinition.getStorageAnnotation()).getAdiNumber();
        List<NodeDefinition> definitionList = m_adiToNodeDefinition.get(adiNumber);
        if (null == definitionList) {
            definitionList = new ArrayList<NodeDefinition>();
            m_adiToNodeDefinition.put(adiNumber, definitionList);
        }
        definitionList.add(nodeDefinition);
        setAdiNumber(adiNumber);
        // This counts every definition added, while m_adiCount counts only the distinct ADI
        // numbers.
        ++m_itemCount;
    }


    /**
     * Get the ADI field numbers.
     * @return an array containing the field number of the ADI sorted in ascending order.
     */
    public int[] getAdiNumbers() {
        // A trimmed copy, so callers cannot change the internal array.
        int[] result = new int[m_adiCount];
        System.arraycopy(m_adiFieldNumbers, 0, result, 0, m_adiCount);
        return result;
    }

    /**
     * Get the node definition list associated with the ADI number.
     * @return The node definition or null if not found?
     */
    public List<NodeDefinition> getNodeDefinition(final int adiNumber) {
        return m_adiToNodeDefinition.get(adiNumber);
    }

    /**
     * Check if any associated nodes exists.
     * @return true if no associated node exists, false otherwise.
     */
    public boolean isEmpty() {
        return 0 == m_adiCount;
    }

    /**
     * Get the number of ADI.
     * @return The number of ADI ADI of the collection.
     */
    public int count() {
        return m_adiCount;
    }

    /**
     * Get the current node definition set used.
     * @return The current node definition.
     */
    public NodeDefinitionList getNodeDefinitionList() {
        return m_nodeDefinitionList;
    }

    /**
     * Set the current node definition set used.
     * @param nodeDefinitionList The node definition set set to use.
     */
    public void setNodeDefinitionList(final NodeDefinitionList nodeDefinitionList) {
        // Only one list can be set between resets. The check runs only when assertions are
        // enabled.
        assert(null == m_nodeDefinitionList) : "Current node definition list already set.";
        m_nodeDefinitionList = nodeDefinitionList;
    }

    /**
     * From a controlling element node definition get the child value/subvalue.
     * <p/>
     * The target node definition should have a complex type with a similar sequence of elements:
     * value > subvalue
     * @param controllingElementNodeDefinition The controlling element to get the child of.
     * @return The child node definition.
     */
    public NodeDefinition getChildSubValueNodeDefinition(final NodeDefinition controllingElementNodeDefinition)
        throws NodeDefinitionNotFoundException {
        assert(null != m_nodeDefinitionList) : "Node definition list is not yet setup. It is null.";
        
        // Matches local names only. The first "value" child that has a "subvalue" child wins.
        final List<NodeDefinition> values = m_nodeDefinitionList.getImmediateElementChildrenNodeDefinitions(controllingElementNodeDefinition);
        if (values.isEmpty()) {
            throw new NodeDefinitionNotFoundException("<value> element child not found");
        }

        for (NodeDefinition valueNodeDefinition : values) {
            if (valueNodeDefinition.getName().getLocalName().equals("value")) {
                final List<NodeDefinition> subValues = m_nodeDefinitionList.getImmediateElementChildrenNodeDefinitions(valueNodeDefinition);
                for (NodeDefinition subValueNodeDefinition : subValues) {
                    if (subValueNodeDefinition.getName().getLocalName().equals("subvalue")) {
                        return subValueNodeDefinition;
                    }
                }
            }
        }
        
        throw new NodeDefinitionNotFoundException("<value> element child not found");
    }
    
    /**
     * Record an ADI field number.
     * @param adiNumber The current element field number of the element to be added to the node definition list.
     */
    private void setAdiNumber(final int adiNumber) {
        // Check if we have enough space in m_adiFieldNumbers array to add the adi field number.
        if (m_adiCount == m_adiFieldNumbers.length) {
            // Grows by 16 slots at a time. The check runs before the duplicate test, so it can
            // grow even for a number that is already stored.
            int[] newArray = new int[m_adiCount + DEFAULT_ARRAY_SIZE];
            System.arraycopy(m_adiFieldNumbers, 0, newArray, 0, m_adiCount);
            m_adiFieldNumbers = newArray;
        }

        // Check if the value does not already exist into the array.
        if (!exists(adiNumber)) {
            // Add the value and sort the values.
            m_adiFieldNumbers[m_adiCount] = adiNumber;
            // An insertion sort step: the new number goes at the end and the prefix is sorted. For
            // example [2, 5] plus 3 gives [2, 3, 5].
            Arrays.sort(m_adiFieldNumbers, 0, m_adiCount + 1);
            ++m_adiCount;
        }
    }

    /**
     * Check if the ADI number is already into the list.
     * @param adiNumber The ADI number to check.
     * @return true if the ADI number already into the list, false otherwise.
     */
    private boolean exists(final int adiNumber) {
        for (int i = 0; i < m_adiCount; ++i) {
            if (m_adiFieldNumbers[i] == adiNumber) {
                return true;
            }
        }

        return false;
    }
    
}
