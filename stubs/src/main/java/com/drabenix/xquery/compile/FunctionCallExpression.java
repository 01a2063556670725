// Stand-in for the host's function call expression helpers.
package com.drabenix.xquery.compile;

public class FunctionCallExpression {
	public static int argInputMode(Sequence argument) {
		return 0;
	}
}
