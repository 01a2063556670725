// Stand-in for the host's trace log: errors go to the error stream, debug and info only when the setting host.debug is true.
package com.drabenix.server.common;

public class TraceLogMessage {
	public static void error(String message) {
		System.err.println("[error] " + message);
	}

	public static void error(String message, Throwable cause) {
		error(message + ": " + cause);
	}

	public static void error(Throwable cause) {
		error(String.valueOf(cause.getMessage()), cause);
	}

	public static void info(String message) {
		debug(message);
	}

	public static void debug(String message) {
		if (Boolean.getBoolean("host.debug")) {
			System.err.println("[debug] " + message);
		}
	}
}
