// Stand-in for the host's binding of an output sequence.
package com.drabenix.xquery.java.binding;

public class OutputSequenceBinding implements Binding {
	private static final OutputSequenceBinding INSTANCE = new OutputSequenceBinding();

	public static OutputSequenceBinding getInstance() {
		return INSTANCE;
	}
}
