// Stand-in for the host's schema definition held as an array of schema nodes by handle.
package com.drabenix.xquery.generic;

import com.drabenix.util.xml.QName;
import com.drabenix.xquery.common.MetaNode;
import com.drabenix.xquery.common.SchemaDefinition;

public class GenericSchemaDefinition implements SchemaDefinition {
	protected MetaNode PSEUDO_ROOT = new GenericMetaNode(0, null, null, (short) 9);
	protected MetaNode[] m_metaNodes = new MetaNode[16];
	protected int m_metaNodeCount;

	public GenericMetaNode newGenericMetaNode(int handle, MetaNode parent, QName name, short nodeType, int kind, Object data) {
		return new GenericMetaNode(handle, parent, name, nodeType);
	}
}
