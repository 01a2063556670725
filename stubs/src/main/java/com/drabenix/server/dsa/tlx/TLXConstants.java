// Stand-in for the host's platform constants.
package com.drabenix.server.dsa.tlx;

public class TLXConstants {
	public static final boolean IS_WINDOWS = System.getProperty("os.name").startsWith("Windows");
}
