// Stand-in for the host's restriction on a document property.
package com.drabenix.xquery.io.pushdown;

import com.drabenix.util.xml.QName;

public class PropertyRestriction {
	private final QName m_propertyName;
	private final Object[] m_values;

	public PropertyRestriction(QName propertyName, Object[] values) {
		m_propertyName = propertyName;
		m_values = values;
	}

	public QName getPropertyName() {
		return m_propertyName;
	}

	public int getValueCount() {
		return m_values.length;
	}

	public Object getRightHandSide(int index) {
		return m_values[index];
	}
}
