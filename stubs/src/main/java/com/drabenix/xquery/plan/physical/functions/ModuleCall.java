// Stand-in for the host's module function call operator.
package com.drabenix.xquery.plan.physical.functions;

import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.module.ModuleFunctionDescriptor;
import com.drabenix.xquery.plan.physical.Provider;
import com.drabenix.xquery.plan.physical.conversion.ArgumentConverter;

public class ModuleCall implements Provider {
	public ModuleCall(Object owner, XQueryModule module, ArgumentConverter[] arguments, JavaSequenceType type, int kind, ModuleFunctionDescriptor function, boolean stateful, int extensibility, boolean direct) {
	}

	public boolean isDirectComposition() {
		return false;
	}

	public Object next() {
		return null;
	}
}
