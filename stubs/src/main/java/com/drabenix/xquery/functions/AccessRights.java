// Stand-in for the host's access rights of a module function.
package com.drabenix.xquery.functions;

public class AccessRights {
	public static final AccessRights PRIVATE = new AccessRights();
}
