// Stand-in for the host server's UnsyncStringBuffer: a reusable, unsynchronized character buffer.
package com.drabenix.util;

import com.drabenix.xml.types.TypedValue;

public class UnsyncStringBuffer implements CharBufferReference
{
    protected final StringBuilder m_buffer = new StringBuilder();

    public UnsyncStringBuffer()
    {
    }

    public UnsyncStringBuffer(String value)
    {
        m_buffer.append(value);
    }

    public UnsyncStringBuffer append(String value)
    {
        m_buffer.append(value);
        return this;
    }

    public UnsyncStringBuffer append(CharArrayReference value)
    {
        m_buffer.append(value);
        return this;
    }

    public UnsyncStringBuffer append(CharSequence value)
    {
        m_buffer.append(value);
        return this;
    }

    public UnsyncStringBuffer append(Object value)
    {
        m_buffer.append(value);
        return this;
    }

    public UnsyncStringBuffer append(boolean value)
    {
        m_buffer.append(value);
        return this;
    }

    public UnsyncStringBuffer append(char value)
    {
        m_buffer.append(value);
        return this;
    }

    public UnsyncStringBuffer append(int value)
    {
        m_buffer.append(value);
        return this;
    }

    public void append(TypedValue value)
    {
        m_buffer.append(value.asString());
    }

    public void appendSingleChar(char value)
    {
        m_buffer.append(value);
    }

    public int length()
    {
        return m_buffer.length();
    }

    public void setLength(int length)
    {
        m_buffer.setLength(length);
    }

    public void clear()
    {
        m_buffer.setLength(0);
    }

    public char[] getArray()
    {
        return toString().toCharArray();
    }

    public int getLength()
    {
        return m_buffer.length();
    }

    @Override
    public boolean equals(Object other)
    {
        return Strings.equals(this, other);
    }

    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }

    @Override
    public String toString()
    {
        return m_buffer.toString();
    }
}
