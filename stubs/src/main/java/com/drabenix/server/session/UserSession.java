// Stand-in for the host's session of the current user.
package com.drabenix.server.session;

import com.drabenix.error.server.UserException;
import com.drabenix.server.user.User;

public class UserSession {
	private final User m_user = new User();

	public User getUser() throws UserException {
		return m_user;
	}
}
