// Stand-in for the host's object pool error.
package com.drabenix.error;

public class PoolException extends TLException {
	public PoolException(String code, String info, TLException cause) {
		super(code, info, cause);
	}
}
