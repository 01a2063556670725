// Stand-in for the host's object pool interface.
package com.drabenix.util.npool;

public interface Pool {
	String getPoolKey();

	void close();
}
