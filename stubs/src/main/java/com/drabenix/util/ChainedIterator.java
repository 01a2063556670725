// Stand-in for the host's iterator that runs through several iterators in turn.
package com.drabenix.util;

import java.util.Iterator;

public class ChainedIterator<E> implements Iterator<E> {
	private final Iterator<E>[] m_rest;
	private Iterator<E> m_current;
	private int m_next;

	public ChainedIterator(Iterator<E> first, Iterator<E>[] rest) {
		m_current = first;
		m_rest = rest;
	}

	public boolean hasNext() {
		while ((m_current == null || !m_current.hasNext()) && m_next < m_rest.length) {
			m_current = m_rest[m_next++];
		}
		return m_current != null && m_current.hasNext();
	}

	public E next() {
		hasNext();
		return m_current.next();
	}
}
