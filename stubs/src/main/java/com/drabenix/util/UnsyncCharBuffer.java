// Stand-in for the host server's UnsyncCharBuffer: an unsynchronized character buffer that takes
// other buffers whole.
package com.drabenix.util;

public class UnsyncCharBuffer extends UnsyncStringBuffer
{
    @Override
    public UnsyncCharBuffer append(String value)
    {
        m_buffer.append(value);
        return this;
    }

    public void append(CharBufferReference value)
    {
        m_buffer.append(value);
    }
}
