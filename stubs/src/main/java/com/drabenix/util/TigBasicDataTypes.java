// Stand-in for the host server's TigBasicDataTypes: the host's own namespace.
package com.drabenix.util;

public class TigBasicDataTypes
{
    public static final CharArrayReference TIG_NAMESPACE =
        new CharString("http://www.rainingdata.com/TigerLogic/namespaces/tig");
}
