// Stand-in for the host's per-runtime debug log: printed to the error stream when the setting host.debug is true.
package com.drabenix.server.common;

public class SystemLog {
	public void debug(String message) {
		TraceLogMessage.debug(message);
	}
}
