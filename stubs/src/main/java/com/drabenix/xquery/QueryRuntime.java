// Stand-in for the host's query runtime: name table, logs and engine of a running query.
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.common.SystemLog;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.common.PrefixMapping;

public interface QueryRuntime {
	QNameTable getNameTable();

	PrefixMapping getPrefixMapping();

	SystemLog getSystemLog();

	ValidationDocument getInScopeSchemas();

	XQueryEngine getXQueryEngine();

	XQueryArtifact getCaller();

	void log(int level, TLException error);
}
