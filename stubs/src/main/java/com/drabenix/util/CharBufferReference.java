// Stand-in for the host server's CharBufferReference: a character buffer that can be appended to.
package com.drabenix.util;

import com.drabenix.xml.types.TypedValue;

public interface CharBufferReference extends CharArrayReference
{
    CharBufferReference append(String value);

    /**
     * Appends the lexical value.
     */
    void append(TypedValue value);

    void appendSingleChar(char value);
}
