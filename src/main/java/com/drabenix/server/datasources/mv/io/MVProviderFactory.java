/*
 * Creates a new MV provider for a vendor value, with D3 as the only vendor handled.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.server.datasources.mv.io.d3.D3DataProvider;
import com.drabenix.server.datasources.mv.util.MVConstants;

public class MVProviderFactory
{

	public static MVProvider newProvider(MVConstants.MVVendorEnum vendor) 
	{
		MVProvider provider = null;
		
		switch (vendor) {
		case D3:
			provider = new D3DataProvider();
			break;
		// For any other vendor the assertion fails when assertions are on; otherwise null is
		// returned.
		default:
			assert false : "not implementing yet.";
		}

		return provider;
	}

}
