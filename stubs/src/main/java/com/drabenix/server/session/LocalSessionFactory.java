// Stand-in for the host's factory of a data source's local sessions.
package com.drabenix.server.session;

public abstract class LocalSessionFactory {
	public abstract LocalSession createLocalSession(Object context);
}
