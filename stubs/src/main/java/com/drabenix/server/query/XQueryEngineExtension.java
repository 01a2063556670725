// Stand-in for the host's engine extension that compiles transient queries (none yet).
package com.drabenix.server.query;

import com.drabenix.error.TLException;
import com.drabenix.xquery.XQueryStatement;

public class XQueryEngineExtension {
	private static final XQueryEngineExtension INSTANCE = new XQueryEngineExtension();

	public static XQueryEngineExtension getInstance() {
		return INSTANCE;
	}

	public XQueryStatement createTransientQuery(String query) throws TLException {
		throw new TLException("XQueryEngineExtension", "no query engine: " + query);
	}
}
