// Stand-in for the host's local session of a data source.
package com.drabenix.server.session;

public interface LocalSession {
}
