// Stand-in for the host's iterator over one element.
package com.drabenix.util;

import java.util.Iterator;

public class SingletonIterator<E> implements Iterator<E> {
	private E m_element;
	private boolean m_done;

	public SingletonIterator(E element) {
		m_element = element;
	}

	public boolean hasNext() {
		return !m_done;
	}

	public E next() {
		m_done = true;
		return m_element;
	}
}
