// Stand-in for the host's error: no node definition has that number or name.
package com.drabenix.error.server;

import com.drabenix.error.TLException;

public class NodeDefinitionNotFoundException extends TLException {
	private final Object[] m_arguments;

	public NodeDefinitionNotFoundException(String what) {
		super("NodeDefinitionNotFoundException", null);
		m_arguments = new Object[] { what };
	}

	public Object[] getArguments() {
		return m_arguments;
	}

	public String getUnformatedMessage(String locale) {
		return "Node definition not found: {0}";
	}
}
