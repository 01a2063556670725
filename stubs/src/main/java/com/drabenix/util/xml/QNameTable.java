// Stand-in for the host server's QNameTable: interns names, so that equal names looked up through
// any table are the same instance.
package com.drabenix.util.xml;

import com.drabenix.util.CharArrayReference;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QNameTable
{
    private static final Map<String, QName> NAMES = new ConcurrentHashMap<String, QName>();

    public QName get(String namespaceURI, String localName)
    {
        return NAMES.computeIfAbsent(QName.key(namespaceURI, localName), k -> new QName(namespaceURI, localName));
    }

    public QName get(CharArrayReference namespaceURI, CharArrayReference localName)
    {
        return get(namespaceURI == null ? null : namespaceURI.toString(), localName.toString());
    }

    public QName getName(String namespaceURI, String localName)
    {
        return get(namespaceURI, localName);
    }

    /**
     * Makes the name the shared instance unless an equal one is already there.
     */
    public void add(QName name)
    {
        NAMES.putIfAbsent(QName.key(name.getNamespaceURI().toString(), name.getLocalName().toString()), name);
    }
}
