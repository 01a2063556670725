// Stand-in for the host's request state: one user session for the whole program.
package com.drabenix.server.common;

import com.drabenix.server.session.UserSession;

public class RequestStateManager {
	private static final UserSession SESSION = new UserSession();

	public static UserSession getUserSession() {
		return SESSION;
	}
}
