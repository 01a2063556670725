// Stand-in for the host's schema node of a query plan: handle, parent, name and kind.
package com.drabenix.xquery.common;

import com.drabenix.util.xml.QName;

public class MetaNode {
	private final int m_handle;
	private final MetaNode m_parent;
	private final QName m_name;
	private final short m_nodeType;

	public MetaNode(int handle, MetaNode parent, QName name, short nodeType) {
		m_handle = handle;
		m_parent = parent;
		m_name = name;
		m_nodeType = nodeType;
	}

	public int getHandle() {
		return m_handle;
	}

	public MetaNode getParent() {
		return m_parent;
	}

	public QName getName() {
		return m_name;
	}

	public short getNodeType() {
		return m_nodeType;
	}
}
