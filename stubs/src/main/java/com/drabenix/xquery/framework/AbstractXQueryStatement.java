// Stand-in for the host's compiled statement base: the statement's id and its runtime, the server's, with the statement
// as the caller.
package com.drabenix.xquery.framework;

import com.drabenix.error.TLException;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryContext;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryArtifact;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryMetaData;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.DelegatingQueryRuntime;
import com.drabenix.xquery.common.StandaloneQueryContext;

public abstract class AbstractXQueryStatement implements XQueryStatement {
	protected final CharArrayReference m_uniqueId;
	protected final QueryRuntime m_queryEnvironment = new DelegatingQueryRuntime(ServerRuntime.getInstance()) {
		public XQueryArtifact getCaller() {
			return AbstractXQueryStatement.this;
		}
	};

	public AbstractXQueryStatement(XQueryEngine engine, CharArrayReference uniqueId, CharArrayReference query) {
		m_uniqueId = uniqueId;
	}

	public abstract boolean execute(QueryContext context, OutputSequence output, long startTime) throws TLException;

	public abstract XQueryMetaData getMetaData();

	public void execute(StandaloneQueryContext context, OutputSequence output) throws TLException {
		execute(context, output, System.currentTimeMillis());
	}

	public void close() {
	}
}
