// Stand-in for the host's empty iterator.
package com.drabenix.util;

import java.util.Iterator;

public class NullIterator implements Iterator<Object> {
	private static final NullIterator INSTANCE = new NullIterator();

	public static NullIterator getInstance() {
		return INSTANCE;
	}

	public boolean hasNext() {
		return false;
	}

	public Object next() {
		throw new java.util.NoSuchElementException();
	}
}
