// Stand-in for the host's location of a schema document.
package com.drabenix.validation;

import com.drabenix.util.CharArrayReference;

public class SchemaLocation {
	public SchemaLocation(CharArrayReference namespace, CharArrayReference location, SchemaDocumentType type) {
	}

	public void setDefaultPrefix(CharArrayReference prefix) {
	}
}
