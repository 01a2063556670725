// Stand-in for the host's operator of a physical plan.
package com.drabenix.xquery.plan.physical;

public interface Provider {
	Object next();
}
