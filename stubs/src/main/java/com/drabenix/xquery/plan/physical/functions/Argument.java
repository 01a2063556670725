// Stand-in for the host's function argument operator.
package com.drabenix.xquery.plan.physical.functions;

import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.plan.physical.Provider;

public class Argument implements Provider {
	public Argument(Object owner, Object argument, Provider provider, JavaSequenceType type, int mode) {
	}

	public Object next() {
		return null;
	}
}
