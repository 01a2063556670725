// Stand-in for the host's well-known namespaces and prefixes.
package com.drabenix.xquery;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

/**
 * Fixed prefix and namespace URI constants as CharString references.
 */
public class Namespaces {
	public static final CharArrayReference TIG_PREFIX = new CharString("tig");
	public static final CharArrayReference RSWS_URI = new CharString("http://www.rainingdata.com/TigerLogic/namespaces/rsws");
	public static final CharArrayReference RSWSGBL_URI = new CharString("http://www.rainingdata.com/TigerLogic/namespaces/rswsgbl");
	public static final CharArrayReference MVTKWSGBL_PREFIX = new CharString("mvtkwsgbl");
}
