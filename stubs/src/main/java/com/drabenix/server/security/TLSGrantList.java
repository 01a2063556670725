// Stand-in for the host's grant list handed to a permissible object.
package com.drabenix.server.security;

import com.drabenix.server.dataobjects.GrantList;

public class TLSGrantList {
	private final GrantList m_grantList;

	public TLSGrantList(GrantList grantList) {
		m_grantList = grantList;
	}

	public GrantList getGrantList() {
		return m_grantList;
	}
}
