// Stand-in for the host's access to the current type context.
package com.drabenix.xml.types;

public class Context {
	private static final TypeContext CONTEXT = new TypeContext();

	public static TypeContext getContext() {
		return CONTEXT;
	}
}
