// Stand-in for the host's local session on the native engine.
package com.drabenix.server.session.tlx;

import com.drabenix.server.session.LocalSession;

public class TLXLocalSession implements LocalSession {
	public TLXLocalSession(Object context) {
	}
}
