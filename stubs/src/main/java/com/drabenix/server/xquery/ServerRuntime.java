// Stand-in for the host's server-wide query runtime: one shared name table; logged errors go to the trace log.
package com.drabenix.server.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.common.SystemLog;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryArtifact;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.common.PrefixMapping;

import java.util.ArrayList;
import java.util.List;

public class ServerRuntime implements QueryRuntime {
	private static final ServerRuntime INSTANCE = new ServerRuntime();
	private final QNameTable m_nameTable = new QNameTable();
	private final XQueryEngine m_engine = new XQueryEngine();
	private final SystemLog m_systemLog = new SystemLog();
	private final List<TLException> m_log = new ArrayList<TLException>();

	public static ServerRuntime getInstance() {
		return INSTANCE;
	}

	public QNameTable getNameTable() {
		return m_nameTable;
	}

	public PrefixMapping getPrefixMapping() {
		return new PrefixMapping();
	}

	public SystemLog getSystemLog() {
		return m_systemLog;
	}

	public ValidationDocument getInScopeSchemas() {
		return new ValidationDocument();
	}

	public XQueryEngine getXQueryEngine() {
		return m_engine;
	}

	public XQueryArtifact getCaller() {
		return null;
	}

	/** Level 4 is a warning. */
	public synchronized void log(int level, TLException error) {
		m_log.add(error);
		TraceLogMessage.error((level == 4 ? "warning: " : "error: ") + error.getMessage());
	}

	/** The errors and warnings logged so far, oldest first. */
	public synchronized List<TLException> getLog() {
		return new ArrayList<TLException>(m_log);
	}
}
