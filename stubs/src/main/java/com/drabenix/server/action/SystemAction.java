// Stand-in for the host's action run with system rights.
package com.drabenix.server.action;

import com.drabenix.error.TLException;

public class SystemAction {
	private final Action m_action;

	public SystemAction(Action action, boolean inTransaction) {
		m_action = action;
	}

	void run() throws TLException {
		m_action.doExecute();
	}
}
