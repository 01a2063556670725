// Stand-in for the host server's IndexTypeType: the kinds of index on a node.
package com.drabenix.server.dataobjects.tlx.types;

public class IndexTypeType implements java.io.Serializable
{
    public static final IndexTypeType NONE = new IndexTypeType("none");

    private final String stringValue;

    private IndexTypeType(String stringVal)
    {
        this.stringValue = stringVal;
    }

    public String toString()
    {
        return stringValue;
    }
}
