// Stand-in for the host's registry of resolvers that find the permissible object of a path.
package com.drabenix.server.security;

import com.drabenix.error.TLException;
import com.drabenix.xquery.QueryRuntime;

import java.util.HashMap;
import java.util.Map;

public class PermissibleFactory {
	private static final Map<String, Resolver> RESOLVERS = new HashMap<String, Resolver>();

	public interface Resolver {
		Permissible resolve(QueryRuntime runtime, String path) throws TLException;
	}

	public static synchronized void register(String domain, String kind, Resolver resolver) {
		RESOLVERS.put(domain + '/' + kind, resolver);
	}

	/** The permissible object of a path under a domain and kind, or null when no resolver is registered. */
	public static synchronized Permissible resolve(QueryRuntime runtime, String domain, String kind, String path) throws TLException {
		Resolver resolver = RESOLVERS.get(domain + '/' + kind);
		return resolver == null ? null : resolver.resolve(runtime, path);
	}
}
