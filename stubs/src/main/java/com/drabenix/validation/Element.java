// Stand-in for the host's schema element declaration.
package com.drabenix.validation;

import com.drabenix.util.xml.QName;

public class Element extends SchemaComponent {
	private final QName m_name;

	public Element(QName name, SchemaComponent type) {
		m_name = name;
	}

	public QName getName() {
		return m_name;
	}

	public void markElementOnly() {
	}

	public void setIsNillable(boolean nillable) {
	}

	public void setSchemaLocation(SchemaLocation location) {
	}
}
