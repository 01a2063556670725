// Stand-in for the host's element() item type.
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.QName;

public class Element extends ItemType {
	public Element(QName name, com.drabenix.validation.Element element) {
		super("element");
	}
}
