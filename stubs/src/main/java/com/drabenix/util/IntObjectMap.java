// Stand-in for the host server's IntObjectMap: a map from int keys to objects.
package com.drabenix.util;

import java.util.HashMap;
import java.util.Map;

public class IntObjectMap<V>
{
    private final Map<Integer, V> m_map = new HashMap<Integer, V>();

    public V get(int key)
    {
        return m_map.get(key);
    }

    public void put(int key, V value)
    {
        m_map.put(key, value);
    }

    public void clear()
    {
        m_map.clear();
    }
}
