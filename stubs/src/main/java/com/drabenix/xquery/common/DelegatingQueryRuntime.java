// Stand-in for the host's query runtime that passes every call to the runtime it wraps.
package com.drabenix.xquery.common;

import com.drabenix.error.TLException;
import com.drabenix.server.common.SystemLog;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryArtifact;
import com.drabenix.xquery.XQueryEngine;

/**
 * A subclass can override single calls, such as getXQueryEngine, and the rest still reach the
 * delegate.
 */
public class DelegatingQueryRuntime implements QueryRuntime {
	private final QueryRuntime m_delegate;

	public DelegatingQueryRuntime(QueryRuntime delegate) {
		m_delegate = delegate;
	}

	public QNameTable getNameTable() {
		return m_delegate.getNameTable();
	}

	public PrefixMapping getPrefixMapping() {
		return m_delegate.getPrefixMapping();
	}

	public SystemLog getSystemLog() {
		return m_delegate.getSystemLog();
	}

	public ValidationDocument getInScopeSchemas() {
		return m_delegate.getInScopeSchemas();
	}

	public XQueryEngine getXQueryEngine() {
		return m_delegate.getXQueryEngine();
	}

	public XQueryArtifact getCaller() {
		return m_delegate.getCaller();
	}

	public void log(int level, TLException error) {
		m_delegate.log(level, error);
	}
}
