// Stand-in for the host's database upgrade step.
package com.drabenix.server.database.upgrade;

public interface DatabaseUpgrade {
	void upgrade(String databaseName, DatabaseUpgradeListener listener);
}
