// Stand-in for the host's names of input sequence properties.
package com.drabenix.xquery.io;

import com.drabenix.util.TigBasicDataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.PropertyDefinition;

public class InputSequenceProperties {
	public static final QName DOCUMENT_UNIQUE_ID = new QNameTable().get(TigBasicDataTypes.TIG_NAMESPACE.toString(), "document-unique-id");
	public static final QName ORIGINAL_CONTENT_TYPE = new QNameTable().get(TigBasicDataTypes.TIG_NAMESPACE.toString(), "original-content-type");

	public static PropertyDefinition getPropertyDefinition(QName name) {
		return new PropertyDefinition(name);
	}
}
