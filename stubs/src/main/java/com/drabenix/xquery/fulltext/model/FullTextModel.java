// Stand-in for the host's full-text model names.
package com.drabenix.xquery.fulltext.model;

import com.drabenix.util.TigBasicDataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;

public class FullTextModel {
	public static final QName CUSTOM = new QNameTable().get(TigBasicDataTypes.TIG_NAMESPACE.toString(), "custom");
}
