// Stand-in for the host's query input error.
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;

public class QueryIOException extends TLException {
	private final Object[] m_arguments;

	private QueryIOException(Exception cause, String uri) {
		super("QueryIOException", null, cause);
		m_arguments = new Object[] { uri };
	}

	public static QueryIOException uriNotLoaded(Exception cause, String uri) {
		return new QueryIOException(cause, uri);
	}

	public Object[] getArguments() {
		return m_arguments;
	}

	public String getUnformatedMessage(String locale) {
		return "Document not loaded: {0}";
	}
}
