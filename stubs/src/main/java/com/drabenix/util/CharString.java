// Stand-in for the host server's CharString: an immutable CharArrayReference.
package com.drabenix.util;

public class CharString implements CharArrayReference
{
    private final String m_value;

    public CharString()
    {
        this("");
    }

    public CharString(String value)
    {
        m_value = value;
    }

    public char[] getArray()
    {
        return m_value.toCharArray();
    }

    public int getLength()
    {
        return m_value.length();
    }

    @Override
    public boolean equals(Object other)
    {
        return Strings.equals(this, other);
    }

    @Override
    public int hashCode()
    {
        return m_value.hashCode();
    }

    @Override
    public String toString()
    {
        return m_value;
    }
}
