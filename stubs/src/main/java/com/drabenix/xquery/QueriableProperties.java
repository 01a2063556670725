// Stand-in for the host's names of queriable properties.
package com.drabenix.xquery;

import com.drabenix.util.TigBasicDataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;

public class QueriableProperties {
	public static final QName BASIS_URI = new QNameTable().get(TigBasicDataTypes.TIG_NAMESPACE.toString(), "basis-uri");
}
