// Stand-in for the host's expression plan helpers.
package com.drabenix.xquery.compile;

import com.drabenix.xquery.plan.ExecutionPlan;
import com.drabenix.xquery.plan.physical.functions.ModuleCall;

public class Expression {
	public static void store(Sequence owner, ExecutionPlan plan, ModuleCall call) {
	}
}
