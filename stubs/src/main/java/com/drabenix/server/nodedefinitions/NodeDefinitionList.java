// Stand-in for the host's numbered list of a collection's node definitions.
package com.drabenix.server.nodedefinitions;

import com.drabenix.error.server.NodeDefinitionAllocationException;
import com.drabenix.error.server.NodeDefinitionNotFoundException;
import com.drabenix.server.dataobjects.NodeDefinitionData;
import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.dataobjects.types.NodeTypeType;
import com.drabenix.util.xml.QName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public abstract class NodeDefinitionList {
	private final TreeMap<Integer, NodeDefinition> m_nodes = new TreeMap<Integer, NodeDefinition>();
	private int m_nextNumber = 1;

	/** Numbers the new node (from 1, in allocation order) and lets the subclass build it. */
	public NodeDefinition allocateNodeDefinition(QName name, NodeDefinitionData rawData, int depth, NodeStorageAnnotation annotation) throws NodeDefinitionAllocationException {
		rawData.setNumber(m_nextNumber++);
		return performAllocateNodeDefinition(name, rawData, depth, annotation);
	}

	protected abstract NodeDefinition performAllocateNodeDefinition(QName name, NodeDefinitionData rawData, int depth, NodeStorageAnnotation annotation) throws NodeDefinitionAllocationException;

	public void put(int number, NodeDefinition definition) {
		m_nodes.put(number, definition);
		m_nextNumber = Math.max(m_nextNumber, number + 1);
	}

	public NodeDefinition get(int number) throws NodeDefinitionNotFoundException {
		NodeDefinition definition = m_nodes.get(number);
		if (definition == null) {
			throw new NodeDefinitionNotFoundException(String.valueOf(number));
		}
		return definition;
	}

	public NodeDefinition get(QName name, int parentNumber, NodeTypeType type, Object unused) {
		for (NodeDefinition definition : m_nodes.values()) {
			if (definition.getName().equals(name) && definition.getParentNodeNumber() == parentNumber && definition.getNodeType() == type) {
				return definition;
			}
		}
		return null;
	}

	public Iterator<NodeDefinition> iterator() {
		return m_nodes.values().iterator();
	}

	public List<NodeDefinition> getImmediateChildrenNodeDefinitions(NodeDefinition parent) {
		List<NodeDefinition> children = new ArrayList<NodeDefinition>();
		for (NodeDefinition definition : m_nodes.values()) {
			if (definition.getParentNodeNumber() == parent.getNodeNumber()) {
				children.add(definition);
			}
		}
		return children;
	}

	public List<NodeDefinition> getImmediateElementChildrenNodeDefinitions(NodeDefinition parent) {
		List<NodeDefinition> children = getImmediateChildrenNodeDefinitions(parent);
		children.removeIf(child -> child.getNodeType() != NodeTypeType.ELEMENT);
		return children;
	}
}
