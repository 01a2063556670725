// Stand-in for the host's server action.
package com.drabenix.server.action;

import com.drabenix.error.TLException;

public interface Action {
	void doExecute() throws TLException;
}
