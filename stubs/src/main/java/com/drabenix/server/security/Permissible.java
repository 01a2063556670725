// Stand-in for the host's object that carries permissions for groups.
package com.drabenix.server.security;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.xquery.QueryRuntime;

public interface Permissible {
	GrantList getGrantList() throws TLException;

	boolean isRelevant(TLSPermissionConstant permission);

	void grant(QueryRuntime runtime, TLSGrantList grantList) throws TLException;

	void revoke(QueryRuntime runtime, TLSGrantList grantList) throws TLException;

	void set(QueryRuntime runtime, TLSGrantList grantList) throws TLException;
}
