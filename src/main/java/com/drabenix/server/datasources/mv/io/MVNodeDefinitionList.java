/*
 * Node definition list for multivalue collections in which every definition is an
 * MVNodeDefinition. Each definition is registered twice: by node number and, in m_nodeDefMap, by
 * its storage field number. Newly allocated definitions get a field number derived from their raw
 * node number and are never indexed. The list also exposes a schema definition built over itself.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.error.server.NodeDefinitionAllocationException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.dataobjects.mv.MVNodeStorageAnnotation;
import com.drabenix.server.dataobjects.tlx.types.IndexTypeType;
import com.drabenix.server.dsa.tlx.TLXNodeDefinitionList;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.QueryRuntime;

public class MVNodeDefinitionList extends TLXNodeDefinitionList
{
    /**
     * Built in the field initializer, so it refers to this list before the superclass constructor
     * body has finished.
     */
    private MVSchemaDefinition m_schemaDefinition = new MVSchemaDefinition(this);
    
    public MVNodeDefinitionList(Collection collection)
    {
        super(collection);
    }

	public NodeDefinition performAddNodeDefinition(QueryRuntime queryRuntime, NodeDefinitionData rawData) throws NodeDefinitionAllocationException
	{
        // Definitions loaded from existing raw data get depth -1 and keep the field number already
        // stored in their annotation.
        MVNodeDefinition mvNodeDefinition = new MVNodeDefinition(rawData, -1, this);
        put(mvNodeDefinition.getNodeNumber(), mvNodeDefinition);
        this.m_nodeDefMap.put(((MVStorageAnnotation)mvNodeDefinition.getStorageAnnotation()).getFieldNumber(), mvNodeDefinition);
       	return mvNodeDefinition;
	}
	

    public NodeDefinition performAllocateNodeDefinition(QName qname, NodeDefinitionData rawData, int depth, NodeStorageAnnotation storageAnnotation) throws NodeDefinitionAllocationException 
    {
        MVNodeStorageAnnotation mvStorageAnnotation = storageAnnotation == null ? new MVNodeStorageAnnotation() : (MVNodeStorageAnnotation)storageAnnotation;
        // The field number is the raw node number plus 5; for example, raw node 3 gets field
        // number 8.
        mvStorageAnnotation.setFieldNumber(rawData.getNumber() + 5);
        mvStorageAnnotation.setIndexed(false);
        mvStorageAnnotation.setIndexType(IndexTypeType.NONE);
        // The annotation is attached to the raw data before MVNodeDefinition is built, so its
        // constructor wraps this same annotation.
        rawData.setStorageAnnotation(mvStorageAnnotation);
        NodeDefinition nodeDefinition = new MVNodeDefinition(qname, rawData, depth, this);
        
        // use fieldNumber as key in index
        m_nodeDefMap.put(((MVStorageAnnotation)nodeDefinition.getStorageAnnotation()).getFieldNumber(), nodeDefinition);
        put(nodeDefinition.getNodeNumber(), nodeDefinition);
        return nodeDefinition;
    }
    
    public MVSchemaDefinition getSchemaDefinition() 
    {
        return m_schemaDefinition;
    }
}
