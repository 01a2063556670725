// Stand-in for the host's compiled expression.
package com.drabenix.xquery.compile;

import com.drabenix.xquery.plan.ExecutionPlan;
import com.drabenix.xquery.plan.physical.Provider;

/**
 * Each method returns null or false.
 */
public class Sequence {
	public Object getLexicalValue() {
		return null;
	}

	public boolean isFNDataApplied() {
		return false;
	}

	public Provider translate(ExecutionPlan plan, Provider context) {
		return null;
	}
}
