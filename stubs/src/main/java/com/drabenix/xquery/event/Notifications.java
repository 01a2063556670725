// Stand-in for the host's notifications: each is kept and written to the trace log.
package com.drabenix.xquery.event;

import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.util.Pair;
import com.drabenix.util.net.Severity;

import java.util.ArrayList;
import java.util.List;

public class Notifications {
	private static final List<String> NOTIFIED = new ArrayList<String>();

	public static synchronized void notify(Severity severity, String channel, String origin, String database, String collection, String message, Pair[] entries) {
		StringBuilder text = new StringBuilder(severity + " " + channel + "/" + origin + " " + database + " " + collection + ": " + message);
		for (Pair entry : entries) {
			text.append(' ').append(entry.getFirst()).append('=').append(entry.getSecond());
		}
		NOTIFIED.add(text.toString());
		TraceLogMessage.error("notification: " + text);
	}

	/** The notifications sent so far, oldest first. */
	public static synchronized List<String> getNotified() {
		return new ArrayList<String>(NOTIFIED);
	}
}
