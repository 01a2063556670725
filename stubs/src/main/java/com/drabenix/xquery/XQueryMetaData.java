// Stand-in for the host's metadata of a compiled query.
package com.drabenix.xquery;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.compile.types.SequenceType;

public interface XQueryMetaData {
	ValidationDocument getInScopeSchemas();

	QNameTable getNameTable();

	ExternalVariable[] getExternalVariables();

	SequenceType getReturnType();

	CharArrayReference getXQuery();
}
