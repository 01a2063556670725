// Stand-in for the host's schema axis lookups over node definitions (no lookups: nothing here queries the schema axes).
package com.drabenix.server.query.metanodes;

import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xquery.common.MetaNode;
import com.drabenix.xquery.common.SchemaIterator;

public class MetaNodeList {
	public MetaNodeList(NodeDefinitionList list) {
	}

	public void getChildNodes(SchemaIterator result, QName name, SchemaComponent component, MetaNode parent) {
	}

	public void getDescendantNodes(SchemaIterator result, QName name, SchemaComponent component, MetaNode parent, boolean self) {
	}

	public void getSelfNode(SchemaIterator result, QName name, SchemaComponent component, MetaNode self) {
	}

	public void getParentNodes(SchemaIterator result, QName name, SchemaComponent component, MetaNode child) {
	}

	public void getAncestorNodes(SchemaIterator result, QName name, SchemaComponent component, MetaNode child, boolean self) {
	}

	public void getAttributeNodes(SchemaIterator result, QName name, SchemaComponent component, MetaNode parent) {
	}

	public void getBinaryMetaNodes(SchemaIterator result, int operator, CharSequence key, MetaNode context) {
	}
}
