// Stand-in for the host's description of a document property.
package com.drabenix.xml.io;

import com.drabenix.util.xml.QName;

public class PropertyDefinition {
	private final QName m_name;

	public PropertyDefinition(QName name) {
		m_name = name;
	}

	public QName getName() {
		return m_name;
	}
}
