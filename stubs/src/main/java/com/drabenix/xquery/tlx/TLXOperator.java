// Stand-in for the host's operator codes of the native store: = != < <= > >= are 0 to 5.
package com.drabenix.xquery.tlx;

import com.drabenix.xquery.operator.Operator;

import java.util.Arrays;

public class TLXOperator {
	public static short convert(Operator operator) {
		return (short) Arrays.asList(Operator.COMPARISONS).indexOf(operator);
	}
}
