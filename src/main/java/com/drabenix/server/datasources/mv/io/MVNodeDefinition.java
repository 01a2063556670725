/*
 * Node definition for multivalue collections that behaves as its TLX parent, except that
 * initStorageAnnotation wraps the incoming annotation in an MVStorageAnnotation. Because of that,
 * callers can cast getStorageAnnotation() to that type, as the MV sequence and list code does.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.dsa.tlx.TLXNodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.xml.QName;

public final class MVNodeDefinition extends TLXNodeDefinition
{	
	public MVNodeDefinition(NodeDefinitionData rawData, int depth, NodeDefinitionList nodeDefinitionList) 
	{
		this(new QName(rawData.getNamespaceUri(), rawData.getLocalName()), rawData, depth, nodeDefinitionList);
	}

	public MVNodeDefinition(QName qname, NodeDefinitionData rawData, int depth, NodeDefinitionList nodeDefinitionList) 
	{
		super(qname, rawData, depth, nodeDefinitionList);
	}
	
	protected void initStorageAnnotation(NodeStorageAnnotation storageAnnotation)
	{
		m_storageAnnotation = new MVStorageAnnotation(storageAnnotation);
	}
}
