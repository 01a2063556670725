// Stand-in for the host's data source error; keeps the code of the error it wraps.
package com.drabenix.error.server;

import com.drabenix.error.TLException;

public class DataSourceException extends TLException {
	public DataSourceException(String code, String info, TLException cause) {
		super(code, info, cause);
	}
}
