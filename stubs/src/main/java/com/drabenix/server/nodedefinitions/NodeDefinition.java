// Stand-in for the host's node definition: a named node of a collection's documents, built on its stored data.
package com.drabenix.server.nodedefinitions;

import com.drabenix.error.server.NodeDefinitionNotFoundException;
import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.dataobjects.types.NodeTypeType;
import com.drabenix.server.dsa.tlx.TLXStorageAnnotation;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.SchemaType;
import com.drabenix.validation.BasicTypes;
import com.drabenix.xquery.common.MetaNode;

public class NodeDefinition {
	private static final String XS = "http://www.w3.org/2001/XMLSchema";
	private final QName m_name;
	private final NodeDefinitionData m_rawData;
	private final int m_depth;
	private final NodeDefinitionList m_list;

	/** A negative depth is worked out from the parent. */
	public NodeDefinition(QName name, NodeDefinitionData rawData, int depth, NodeDefinitionList list) {
		m_name = name;
		m_rawData = rawData;
		m_depth = depth;
		m_list = list;
	}

	public QName getName() {
		return m_name;
	}

	public String getLocalName() {
		return m_name.getLocalName().toString();
	}

	public NodeDefinitionData getRawData() {
		return m_rawData;
	}

	public NodeTypeType getNodeType() {
		return m_rawData.getNodeType();
	}

	public int getNodeNumber() {
		return m_rawData.getNumber();
	}

	public int getParentNodeNumber() {
		return m_rawData.getParentNode();
	}

	public NodeDefinition getParentNodeDefinition() {
		try {
			return getParentNodeNumber() < 0 ? null : m_list.get(getParentNodeNumber());
		} catch (NodeDefinitionNotFoundException e) {
			return null;
		}
	}

	public int getDepth() {
		NodeDefinition parent = getParentNodeDefinition();
		return m_depth >= 0 ? m_depth : parent == null ? 0 : parent.getDepth() + 1;
	}

	public QName getSchemaTypeName() {
		return new QName(XS, m_rawData.getSchemaTypeName());
	}

	public SchemaType getSchemaType() {
		return BasicTypes.getInstance().get(getSchemaTypeName());
	}

	public TLXStorageAnnotation getStorageAnnotation() {
		return null;
	}

	public MetaNode getMetaNode() {
		NodeDefinition parent = getParentNodeDefinition();
		return new MetaNode(getNodeNumber(), parent == null ? null : parent.getMetaNode(), m_name, (short) 1);
	}
}
