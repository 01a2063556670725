// Stand-in for the host server's ByteArrayReference: a run of bytes within an array.
package com.drabenix.util;

public class ByteArrayReference
{
    private final byte[] m_array;

    private final int m_offset;

    private final int m_length;

    public ByteArrayReference(byte[] array, int offset, int length)
    {
        m_array = array;
        m_offset = offset;
        m_length = length;
    }

    public byte[] getArray()
    {
        return m_array;
    }

    public int getOffset()
    {
        return m_offset;
    }

    public int getLength()
    {
        return m_length;
    }
}
