// Stand-in for the host server's Base64Decoder; the decoding is java.util.Base64's.
package com.drabenix.util.io;

import com.drabenix.util.ByteArrayReference;

import java.util.Base64;

public class Base64Decoder
{
    private ByteArrayReference m_decoded;

    public void decode(char[] characters, int offset, int length)
    {
        byte[] bytes = Base64.getMimeDecoder().decode(new String(characters, offset, length));
        m_decoded = new ByteArrayReference(bytes, 0, bytes.length);
    }

    /**
     * The bytes of the last decode.
     */
    public ByteArrayReference getEncodedCharacters()
    {
        return m_decoded;
    }
}
