// Stand-in for the host server's XSHexBinary: xs:hexBinary, bytes written as two hex digits each.
package com.drabenix.xml.types;

import java.util.HexFormat;

public class XSHexBinary extends TypedValue
{
    public void attach(byte[] bytes)
    {
        attach(HexFormat.of().withUpperCase().formatHex(bytes));
    }

    /**
     * The lexical value.
     */
    public String dumpString()
    {
        return asString();
    }

    /**
     * @throws IllegalArgumentException when the lexical value is not hex
     */
    public byte[] getBytes()
    {
        return HexFormat.of().parseHex(asString());
    }

}
