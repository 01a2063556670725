// Stand-in for the host's error: no document has that id.
package com.drabenix.error.tlx;

import com.drabenix.error.TLException;

public class DocumentIdDoesNotExistException extends TLException {
	private Object[] m_arguments;

	public DocumentIdDoesNotExistException(Throwable cause) {
		super("DocumentIdDoesNotExistException", null, cause);
	}

	public void setArguments(String uri) {
		m_arguments = new Object[] { uri };
	}

	public Object[] getArguments() {
		return m_arguments;
	}

	public String getUnformatedMessage(String locale) {
		return "Document does not exist: {0}";
	}
}
