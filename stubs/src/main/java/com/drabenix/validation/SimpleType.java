// Stand-in for the host's simple schema type.
package com.drabenix.validation;

import com.drabenix.util.xml.QName;

public class SimpleType extends SchemaComponent {
	public SimpleType(QName name) {
	}

	public void setSchemaLocation(SchemaLocation location) {
	}
}
