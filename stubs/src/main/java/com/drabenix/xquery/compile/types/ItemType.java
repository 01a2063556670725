// Stand-in for the host's item type of a sequence type.
package com.drabenix.xquery.compile.types;

import com.drabenix.util.xml.SchemaType;

public class ItemType {
	public SchemaType getTypeComponent() {
		return null;
	}
}
