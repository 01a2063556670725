// Stand-in for the host's node definition list of a native-store collection; loads the saved definitions.
package com.drabenix.server.dsa.tlx;

import com.drabenix.error.server.NodeDefinitionAllocationException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.CollectionDescriptor;
import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.IntObjectMap;
import com.drabenix.xquery.QueryRuntime;

import java.util.Enumeration;

public abstract class TLXNodeDefinitionList extends NodeDefinitionList {
	protected IntObjectMap<NodeDefinition> m_nodeDefMap = new IntObjectMap<NodeDefinition>();

	public TLXNodeDefinitionList(Collection collection) {
	}

	public void load(QueryRuntime runtime, CollectionDescriptor descriptor) throws NodeDefinitionAllocationException {
		for (Enumeration<NodeDefinitionData> nodes = descriptor.getNodeDefinitions().enumerateNode(); nodes.hasMoreElements();) {
			performAddNodeDefinition(runtime, nodes.nextElement());
		}
	}

	protected abstract NodeDefinition performAddNodeDefinition(QueryRuntime runtime, NodeDefinitionData rawData) throws NodeDefinitionAllocationException;
}
