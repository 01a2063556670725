// Stand-in for the host's argument conversion operator.
package com.drabenix.xquery.plan.physical.conversion;

import com.drabenix.xquery.plan.physical.Provider;

public class ArgumentConverter implements Provider {
	public Object next() {
		return null;
	}
}
