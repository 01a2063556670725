// Stand-in for the host's named permission; add() interns it by name.
package com.drabenix.server.security;

import java.util.HashMap;
import java.util.Map;

public class TLSPermissionConstant {
	private static final Map<String, TLSPermissionConstant> CONSTANTS = new HashMap<String, TLSPermissionConstant>();
	private final String m_name;

	private TLSPermissionConstant(String name) {
		m_name = name;
	}

	public static synchronized TLSPermissionConstant add(String name) {
		return CONSTANTS.computeIfAbsent(name, TLSPermissionConstant::new);
	}

	public String getName() {
		return m_name;
	}

	public String toString() {
		return m_name;
	}
}
