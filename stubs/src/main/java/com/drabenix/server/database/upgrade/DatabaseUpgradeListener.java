// Stand-in for the host's listener of an upgrade's progress.
package com.drabenix.server.database.upgrade;

public class DatabaseUpgradeListener {
	public void begin(String database) {
	}

	public void onProgressUpdate(int done, int total) {
	}

	public void end(boolean success) {
	}
}
