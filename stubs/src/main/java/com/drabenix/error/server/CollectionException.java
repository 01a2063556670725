// Stand-in for the host's collection error; keeps the code of the error it wraps.
package com.drabenix.error.server;

import com.drabenix.error.TLException;

public class CollectionException extends TLException {
	public CollectionException(String code, String info, TLException cause) {
		super(code, info, cause);
	}
}
