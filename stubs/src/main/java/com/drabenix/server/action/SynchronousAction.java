// Stand-in for the host's action run to its end on the calling thread; a failure is logged.
package com.drabenix.server.action;

import com.drabenix.error.TLException;
import com.drabenix.server.common.TraceLogMessage;

public class SynchronousAction {
	private final SystemAction m_action;

	public SynchronousAction(SystemAction action) {
		m_action = action;
	}

	public void execute() {
		try {
			m_action.run();
		} catch (TLException e) {
			TraceLogMessage.error("action failed", e);
		}
	}
}
