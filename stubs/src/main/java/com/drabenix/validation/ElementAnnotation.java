// Stand-in for the host's type annotation of an element.
package com.drabenix.validation;

import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.SchemaType;

public class ElementAnnotation {
	private SchemaType m_schemaType;
	private QName m_xsiType;

	public void setSchemaType(SchemaType schemaType) {
		m_schemaType = schemaType;
	}

	public void setXSIType(QName xsiType) {
		m_xsiType = xsiType;
	}
}
