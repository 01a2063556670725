/*
 * Builds the node definitions that describe a multivalue file as an element tree by reading its
 * attribute metadata over a connection. There is one root element named after the file. Each ADI
 * that is not excluded gets a field element holding a <value> child, which in turn holds
 * <subvalue> and, for typed data, <invalid>. A controlling ADI also gets a group element, and the
 * field elements of the ADIs it lists as dependents are placed under that group. A final pass
 * clears the structure code of dependent nodes whose controlling group was never built.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.InvalidMultivaluedAttributeNameException;
import com.drabenix.error.xdmsds.NullMultivaluedAttributeNameException;
import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.dataobjects.NodeDefinitions;
import com.drabenix.server.dataobjects.mv.MVFieldNames;
import com.drabenix.server.dataobjects.mv.MVNodeStorageAnnotation;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.dataobjects.mv.types.MVType;
import com.drabenix.server.dataobjects.types.NodeTypeType;
import com.drabenix.server.datasources.mv.adi.ADIMetaNode;
import com.drabenix.server.datasources.mv.adi.ADIMetaNodeList;
import com.drabenix.server.datasources.mv.io.render.MVDocumentRenderer;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.util.xml.SchemaType;
import com.drabenix.xml.types.XSNCName;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.MVConnection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MVNodeDefinitionBuilder
{
    private final QueryRuntime m_queryRuntime;
    private final MVConnectable m_mvConnectable;
    private final QNameTable m_nameTable;
    private final MVStorageData m_mvStorageData;
    private final NodeDefinitionList m_nodeDefinitionList;
    /**
     * Filled by populateADIMetaNodes; it stays null until generateNodeDefinitions calls that
     * method.
     */
    private List<ADIMetaNode> m_adiMetaNodes;
    
    public MVNodeDefinitionBuilder(QueryRuntime queryRuntime, MVConnectable mvConnectable, MVStorageData mvStorageData, NodeDefinitionList nodeDefinitionList)
    {
    	m_queryRuntime = queryRuntime;
        m_nameTable = queryRuntime.getNameTable();
        m_mvConnectable = mvConnectable;
        m_mvStorageData = mvStorageData;
        m_nodeDefinitionList = nodeDefinitionList;
    }
    
    /**
     * Each node is appended at index getNodeCount(), so parents always precede their children in
     * the result. A dependent ADI nests under its group only if its controlling ADI comes earlier
     * in the metadata list, because the field-to-group map is filled as the loop goes. Example:
     * controlling ADI 3 with dependents {4, 5} gives root → group → field 4 and field 5. If ADI 4
     * came before ADI 3, field 4 would sit directly under the root instead.
     */
    public NodeDefinitions generateNodeDefinitions(QueryRuntime queryRuntime) throws TLException
	{
        // Maps a field number to the group node definition that must become that field's parent.
        Hashtable definitionsByField = new Hashtable();
        populateADIMetaNodes(queryRuntime);
        NodeDefinitions nodeDefinitions = new NodeDefinitions();
        NodeDefinition root = newRootNode();
        nodeDefinitions.addNode(nodeDefinitions.getNodeCount(), root.getRawData());
        int nADIMetaNodes = m_adiMetaNodes.size();
        
        for (int i = 0; i < nADIMetaNodes; i++)
        {
            ADIMetaNode adiMetaNode = m_adiMetaNodes.get(i);
            
            if (!adiMetaNode.isExcluded())
            {
                // validate adi names
                boolean hasAlias = adiMetaNode.getAlias() != null;
            
                // The alias, when present, is the element name, so only the alias is validated;
                // the ADI name is then not checked.
                if (hasAlias)
                {
                    validateADIName(adiMetaNode.getAlias());
                }
                else
                {
                    validateADIName(adiMetaNode.getADIName());
                }
                NodeDefinition controlling = null;
            
                if (adiMetaNode.isControllingADI()) // if it is controlling
                {
                    // then add a controlling "GROUP" node def
                    String adiName = adiMetaNode.getADIName();
                    String alias = adiMetaNode.getAlias();
                
                    if (alias != null)
                    {
                        adiName = alias;
                    }
                
                    // The group element is named after the alias or the ADI name plus the
                    // controlling tag, sits directly under the root and is flagged as a group
                    // element.
                    controlling = newChildNode(m_nameTable.get(null, adiName + MVConstants.MV_CONTROLLING_ADI_TAG), adiMetaNode, root.getNodeNumber(), root.getDepth() + 1, false, true, adiMetaNode.getStructureCode());
                    nodeDefinitions.addNode(nodeDefinitions.getNodeCount(), controlling.getRawData());
                    int[] dependentFields = adiMetaNode.getDependentFields();
                            
                    if (dependentFields != null) // if there are dependent fields
                    {
                        for (int dependentField : dependentFields) 
                        {
                            definitionsByField.put(dependentField, controlling);
                        }
                    }            
                }            
            
                NodeDefinition parentDefinition = null;
                Object parentObj = definitionsByField.get(adiMetaNode.getFieldNumber());
            
                if (parentObj != null)
                {
                    parentDefinition = (NodeDefinition)parentObj;
                }
            
                if (parentDefinition == null)
                {
                    // A controlling ADI that is not itself listed as a dependent places its own
                    // field inside the group it just created.
                    parentDefinition = (controlling != null) ? controlling : root;
                }
            
                // Only the field element with field number 0 carries the ADI's data type; every
                // other field element is typed anySimpleType.
                NodeDefinition field = newChildNode(null, adiMetaNode, parentDefinition.getNodeNumber(), parentDefinition.getDepth() + 1, adiMetaNode.getFieldNumber() == 0, false, adiMetaNode.getStructureCode());
                nodeDefinitions.addNode(nodeDefinitions.getNodeCount(), field.getRawData());
                NodeDefinition value = newChildNode(m_nameTable.get(null, MVConstants.MV_VALUE_NAME), adiMetaNode, field.getNodeNumber(), field.getDepth() + 1, true);
                nodeDefinitions.addNode(nodeDefinitions.getNodeCount(), value.getRawData());
                // The subvalue node's parent is the value node, and its depth is two below the
                // field.
                NodeDefinition subvalue = newChildNode(m_nameTable.get(null, MVConstants.MV_SUB_VALUE_NAME), adiMetaNode, value.getNodeNumber(), field.getDepth() + 2, true);
                nodeDefinitions.addNode(nodeDefinitions.getNodeCount(), subvalue.getRawData());
                            
                // String and anySimpleType data cannot fail conversion, so only other types get an
                // <invalid> element; it is untyped and not read-only.
                if (adiMetaNode.getDataType().getType() != MVType.STRING_TYPE &&  
                                adiMetaNode.getDataType().getType() != MVType.ANYSIMPLETYPE_TYPE)
                {
                    NodeDefinition invalid = newChildNode(m_nameTable.get(null, MVConstants.MV_INVALID_LOCAL_NAME), adiMetaNode, value.getNodeNumber(), field.getDepth() + 2, false);
                    nodeDefinitions.addNode(nodeDefinitions.getNodeCount(), invalid.getRawData());
                }
            }
        }
        
        // if there are any dependent-only fields in nodeDefs,
        // then if their controlling fields are not also in
        // nodeDefs, blank out their adi structure code           
        Enumeration nodeDefinitionDataElements = nodeDefinitions.enumerateNode();
        
        while (nodeDefinitionDataElements.hasMoreElements())
        {
            NodeDefinitionData nodeDefinitionData = (NodeDefinitionData)nodeDefinitionDataElements.nextElement();
            MVNodeStorageAnnotation mvNodeStorageAnnotation = (MVNodeStorageAnnotation)nodeDefinitionData.getStorageAnnotation();
            
            if (MVDocumentRenderer.isDependentADI(mvNodeStorageAnnotation.getAdiStructureCode())) // if this is a dependent field
            {
                // The lookup uses the node's ADI number, which is the field number recorded by
                // newChildNode. The root and nodes built without a structure code are not meant to
                // match here.
                if (definitionsByField.get(mvNodeStorageAnnotation.getAdiNumber()) == null) // if this field's controlling field is not in that group
                {
                    mvNodeStorageAnnotation.setAdiStructureCode(""); // null-out the structure code, which indicates independent
                }
            }
        }
        
        return nodeDefinitions;
    }
    
    /**
     * Opens a connection only for the metadata read and closes it in the finally block, even when
     * ADIMetaNodeList throws.
     */
    private void populateADIMetaNodes(QueryRuntime queryRuntime) throws TLException 
    {
        MVConnection connection = m_mvConnectable.getConnection(m_queryRuntime);
        try
        {           
        	boolean autoAlias = m_mvStorageData.getAutoAlias();
            
        	// With auto-aliasing on and no field list configured, an empty MVFieldNames is stored
        	// back into the storage data before the list is read.
        	if (autoAlias && m_mvStorageData.getFields() == null)
        	{
        		m_mvStorageData.setFields(new MVFieldNames());     		
        	}
        	
            ADIMetaNodeList adiMetaNodeList = new ADIMetaNodeList(queryRuntime, connection, m_mvStorageData.getFileName(), m_mvStorageData.getFields(), m_mvConnectable.getDefaultAccount(), autoAlias);
            m_adiMetaNodes = adiMetaNodeList.getADIMetaNodeList();
        }
        finally
        {
        	m_mvConnectable.closeConnection(m_queryRuntime, connection);
        }
    }

    /** 
     * this creates an XDMS "root" node definition
     * 
     * @return the root node definition
     * @throws TLException
     */
    private NodeDefinition newRootNode() throws TLException 
    {
        // create basic QName        
        QName qname = m_nameTable.get(null, m_mvStorageData.getFileName().getContent());

        // now we can allocate our node
        NodeDefinitionData rawData = new NodeDefinitionData();
        String localName = qname.getLocalName().toString();
        rawData.setLocalName(localName);
        rawData.setNodeType(NodeTypeType.ELEMENT);
        rawData.setSchemaType(SchemaType.ANY_TYPE.getQName());
        rawData.setNamespaceUri(null);
        // A parent node of -1 marks the root, which is allocated at depth 0 and is read-only.
        rawData.setParentNode(-1);
        MVNodeStorageAnnotation mvNodeStorageAnnotation = new MVNodeStorageAnnotation();
        mvNodeStorageAnnotation.setReadOnly(true);
        return m_nodeDefinitionList.allocateNodeDefinition(qname, rawData, 0, mvNodeStorageAnnotation);
    }
    
    /**
     * Builds a plain child that is neither a group element nor given a structure code.
     */
    private NodeDefinition newChildNode(QName qname, ADIMetaNode adiMetaNode, int parentNodeNumber, int depth, boolean hasSchemaType) throws TLException 
    {
        return newChildNode(qname, adiMetaNode, parentNodeNumber, depth, hasSchemaType, false, null);
    }
    
    private NodeDefinition newChildNode(QName qname, ADIMetaNode adiMetaNode, int parentNodeNumber, int depth, boolean hasSchemaType, boolean isControlling, String structureCode) throws TLException 
    {
        // create basic QName
        boolean hasAlias = adiMetaNode != null && adiMetaNode.getAlias() != null;
        // An explicit qname wins; otherwise the element is named by the ADI's alias, or by its ADI
        // name when there is no alias.
        QName nodeQName = qname != null ? qname : m_nameTable.get(null, hasAlias ? adiMetaNode.getAlias() : adiMetaNode.getADIName());

        // now we can allocate our node
        NodeDefinitionData rawData = new NodeDefinitionData();
        String localName = nodeQName.getLocalName().toString();
        rawData.setLocalName(localName);
        rawData.setNodeType(NodeTypeType.ELEMENT);  
                
        // A data type missing from MV_TO_XDMS_DATA_TYPE also ends up as anySimpleType.
        SchemaType schemaType = hasSchemaType ? MVConstants.MV_TO_XDMS_DATA_TYPE.get(adiMetaNode.getDataType()) : SchemaType.ANY_SIMPLE_TYPE;
        
        if (schemaType == null)
        {
            schemaType = SchemaType.ANY_SIMPLE_TYPE;
        }
        
        rawData.setSchemaType(schemaType.getQName());
        rawData.setNamespaceUri(null);
        rawData.setParentNode(parentNodeNumber);               
        MVNodeStorageAnnotation mvNodeStorageAnnotation = new MVNodeStorageAnnotation();
        mvNodeStorageAnnotation.setAdiNumber(adiMetaNode == null ? 0 : adiMetaNode.getFieldNumber());
        
        if (hasAlias)
        {
            // The real ADI name is kept only when an alias renames the element, so the stored name
            // can still be recovered.
            mvNodeStorageAnnotation.setAdiName(adiMetaNode.getADIName());
        }
        
        mvNodeStorageAnnotation.setReadOnly(adiMetaNode != null && adiMetaNode.isReadOnly());
        mvNodeStorageAnnotation.setGroupElement(isControlling);
        
        if (structureCode != null)
        {
            mvNodeStorageAnnotation.setAdiStructureCode(structureCode);
        }
        
        if (isControlling)
        {
            mvNodeStorageAnnotation.setAdiController(adiMetaNode.getADIName());
        }
        
        return m_nodeDefinitionList.allocateNodeDefinition(nodeQName, rawData, depth, mvNodeStorageAnnotation);
    }

    /**
     * Rejects an empty name with the null-name exception. A name that fails NCName validation, or
     * makes the validator throw, is rejected with the invalid-name exception.
     */
    private static void validateADIName(String adiName) throws InvalidMultivaluedAttributeNameException, NullMultivaluedAttributeNameException 
    {
        if (adiName.length() == 0) 
        {
            throw new NullMultivaluedAttributeNameException();
        }

        boolean valid;

        try 
        {
            valid = XSNCName.validate(adiName);
        } 
        catch (Exception exception) 
        {
            throw new InvalidMultivaluedAttributeNameException(exception);
        }

        if (!valid) 
        {
            throw new InvalidMultivaluedAttributeNameException(adiName);
        }
    }
}
