// Stand-in for the host's default argument conversion operator.
package com.drabenix.xquery.plan.physical.conversion;

import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.plan.physical.Provider;

public class DefaultArgumentConverter extends ArgumentConverter {
	public DefaultArgumentConverter(SequenceType type, Provider argument, boolean atomize, int count) {
	}
}
