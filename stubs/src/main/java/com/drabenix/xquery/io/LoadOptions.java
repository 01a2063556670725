// Stand-in for the host's document load options.
package com.drabenix.xquery.io;

public class LoadOptions {
	public static final LoadOptions DEFAULT = new LoadOptions();
}
