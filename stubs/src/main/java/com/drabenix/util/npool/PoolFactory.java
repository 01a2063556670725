// Stand-in for the host's pool registry: creates pools of a named class under a key.
package com.drabenix.util.npool;

import com.drabenix.error.PoolException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoolFactory {
	private static final PoolFactory INSTANCE = new PoolFactory();
	private final Map<String, Pool> m_pools = new LinkedHashMap<String, Pool>();

	public static PoolFactory getInstance() {
		return INSTANCE;
	}

	public synchronized Pool createPool(String key, String className, ClassLoader loader) throws PoolException {
		try {
			Pool pool = (Pool) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
			m_pools.put(key, pool);
			return pool;
		} catch (ReflectiveOperationException e) {
			throw new PoolException("PoolException", className, null);
		}
	}

	public synchronized boolean containsPool(String key) {
		return m_pools.containsKey(key);
	}

	public synchronized Collection<Pool> getPools() {
		return new java.util.ArrayList<Pool>(m_pools.values());
	}
}
