// Stand-in for the host's error: a collection's storage data is not valid.
package com.drabenix.error.server;

public class InvalidContentStorageDataException extends CollectionException {
	private Object[] m_arguments;

	public InvalidContentStorageDataException() {
		super("InvalidContentStorageDataException", null, null);
	}

	public void setArguments(String reason) {
		m_arguments = new Object[] { reason };
	}

	public Object[] getArguments() {
		return m_arguments;
	}

	public String getUnformatedMessage(String locale) {
		return "Invalid collection storage data: {0}";
	}
}
