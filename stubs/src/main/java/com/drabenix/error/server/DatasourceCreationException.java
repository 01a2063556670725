// Stand-in for the host's error: a data source cannot be created.
package com.drabenix.error.server;

import com.drabenix.error.TLException;

public class DatasourceCreationException extends TLException {
	private Object[] m_arguments;

	public DatasourceCreationException() {
		super("DatasourceCreationException", null);
	}

	public DatasourceCreationException(TLException cause) {
		super("DatasourceCreationException", null, cause);
	}

	public void setArguments(String name, String reason) {
		m_arguments = new Object[] { name, reason };
	}

	public Object[] getArguments() {
		return m_arguments;
	}

	public String getUnformatedMessage(String locale) {
		return m_arguments == null ? null : "Data source {0} cannot be created: {1}";
	}
}
