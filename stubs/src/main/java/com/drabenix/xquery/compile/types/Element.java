// Stand-in for the host's element() item type.
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.QName;

public class Element extends ItemType {
	private final QName m_name;

	public Element(QName name, com.drabenix.validation.Element element) {
		super("element");
		m_name = name;
	}

	/** The element's name: element(NAME). */
	public QName getName() {
		return m_name;
	}
}
