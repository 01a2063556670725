// Stand-in for the host server's Strings: string helpers.
package com.drabenix.util;

public class Strings
{
    /**
     * True when other is a String or a CharArrayReference with the same characters.
     */
    public static boolean equals(CharArrayReference reference, Object other)
    {
        return (other instanceof CharArrayReference || other instanceof String)
            && reference.toString().equals(other.toString());
    }

    /**
     * The length, 0 for null.
     */
    public static int lengthOf(String value)
    {
        return value == null ? 0 : value.length();
    }
}
