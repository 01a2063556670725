// Stand-in for the host server's CharArrayReference: read access to a run of characters. Every
// implementation compares and hashes by content (see Strings.equals) and gives its content from
// toString().
package com.drabenix.util;

public interface CharArrayReference
{
    CharArrayReference NULL_REFERENCE = new CharString();

    /**
     * The characters, from index 0 to getLength().
     */
    char[] getArray();

    int getLength();
}
