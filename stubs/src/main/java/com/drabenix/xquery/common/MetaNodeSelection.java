// Stand-in for the host's selection of schema nodes on a restriction's left-hand side.
package com.drabenix.xquery.common;

public class MetaNodeSelection {
	private final MetaNode m_node;

	public MetaNodeSelection(MetaNode node) {
		m_node = node;
	}

	public MetaNode getSingleNode() {
		return m_node;
	}
}
