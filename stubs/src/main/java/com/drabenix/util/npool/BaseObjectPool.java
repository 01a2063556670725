// Stand-in for the host's object pool: hands out idle contents first, else creates one.
package com.drabenix.util.npool;

import com.drabenix.error.PoolException;

import java.util.ArrayDeque;

public abstract class BaseObjectPool implements Pool {
	private final ArrayDeque<Object> m_idle = new ArrayDeque<Object>();

	public BaseObjectPool(boolean blocking, boolean validate) {
	}

	public synchronized Object checkout() throws PoolException {
		while (!m_idle.isEmpty()) {
			Object content = m_idle.pop();
			if (validateContent(content)) {
				return content;
			}
			expireContent(content);
		}
		return createContent();
	}

	public synchronized void checkin(Object content) throws PoolException {
		resetContent(content);
		m_idle.push(content);
	}

	public void setMaximumCapacity(int capacity) {
	}

	public void setMinimumCapacity(int capacity) {
	}

	public void setMaximumContentIdleTime(int seconds) {
	}

	public String getPoolKey() {
		return getClass().getName();
	}

	public synchronized void close() {
		for (Object content : m_idle) {
			try {
				expireContent(content);
			} catch (PoolException e) {
				// closing anyway
			}
		}
		m_idle.clear();
	}

	protected abstract Object createContent() throws PoolException;

	protected abstract boolean validateContent(Object content);

	protected abstract void resetContent(Object content) throws PoolException;

	protected abstract void expireContent(Object content) throws PoolException;
}
