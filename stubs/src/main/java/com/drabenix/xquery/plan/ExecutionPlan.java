// Stand-in for the host's physical query plan.
package com.drabenix.xquery.plan;

import com.drabenix.xquery.plan.physical.Provider;

public class ExecutionPlan {
	public void add(Provider provider) {
	}
}
