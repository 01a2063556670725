// Stand-in for the host server's QName: a namespace URI and a local name, equal by both. Each
// distinct name gets a small unique id; QNameTable gives one shared instance per name.
package com.drabenix.util.xml;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class QName
{
    private static final Map<String, Integer> UNIQUE_IDS = new ConcurrentHashMap<String, Integer>();

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final CharArrayReference m_namespaceURI;

    private final CharArrayReference m_localName;

    private final int m_uniqueId;

    /**
     * A null namespace is the empty one.
     */
    public QName(String namespaceURI, String localName)
    {
        m_namespaceURI = new CharString(namespaceURI == null ? "" : namespaceURI);
        m_localName = new CharString(localName);
        m_uniqueId = UNIQUE_IDS.computeIfAbsent(key(namespaceURI, localName), k -> NEXT_ID.getAndIncrement());
    }

    public QName(CharArrayReference namespaceURI, CharArrayReference localName)
    {
        this(namespaceURI == null ? null : namespaceURI.toString(), localName.toString());
    }

    static String key(String namespaceURI, String localName)
    {
        return (namespaceURI == null ? "" : namespaceURI) + '}' + localName;
    }

    public CharArrayReference getNamespaceURI()
    {
        return m_namespaceURI;
    }

    public CharArrayReference getLocalName()
    {
        return m_localName;
    }

    public int getUniqueId()
    {
        return m_uniqueId;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof QName && ((QName) other).m_uniqueId == m_uniqueId;
    }

    @Override
    public int hashCode()
    {
        return m_uniqueId;
    }

    @Override
    public String toString()
    {
        return m_namespaceURI.getLength() == 0 ? m_localName.toString() : "{" + m_namespaceURI + "}" + m_localName;
    }
}
