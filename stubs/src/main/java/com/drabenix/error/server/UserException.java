// Stand-in for the host's user lookup error.
package com.drabenix.error.server;

public class UserException extends com.drabenix.error.TLException {
	public UserException() {
		super("UserException", null);
	}
}
