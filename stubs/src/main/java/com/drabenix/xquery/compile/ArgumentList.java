// Stand-in for the host's argument list of a function call.
package com.drabenix.xquery.compile;

public class ArgumentList {
	public int getCount() {
		return 0;
	}

	public Sequence argumentAt(int index) {
		return null;
	}

	public Sequence getOwner() {
		return null;
	}
}
