// Stand-in for the host's binding of atomic values.
package com.drabenix.xquery.java.binding;

public class DefaultBinding implements Binding {
	private static final DefaultBinding INSTANCE = new DefaultBinding();

	public static DefaultBinding getInstance() {
		return INSTANCE;
	}
}
