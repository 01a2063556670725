// Stand-in for the host's iterator over an array.
package com.drabenix.util;

import java.util.Iterator;

public class ArrayIterator<E> implements Iterator<E> {
	private final E[] m_array;
	private int m_index;

	public ArrayIterator(E[] array) {
		m_array = array;
	}

	public boolean hasNext() {
		return m_index < m_array.length;
	}

	public E next() {
		return m_array[m_index++];
	}
}
