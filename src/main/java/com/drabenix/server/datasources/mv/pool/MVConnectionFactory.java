package com.drabenix.server.datasources.mv.pool;

import com.drabenix.server.dataobjects.mv.types.DatabaseType;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;

import java.util.Properties;

/**
 * Factory to create MVConnection objects. 
 * 
 */
public class MVConnectionFactory {

	/**
	 * Creates a new <code>MVConnection</code> object using the connection parameters specified.
	 * 
	 * @param dbType <code>DatabaseType</code> the type of the connection to create (multivalue or multidimensional)
	 * @param urlConnection <code>String</code> the url connection to the multidimensional database 
	 * @param connProperties <code>Properties</code> the connection properties
	 * @return MVConnection object 
	 * @throws MVException
	 */
	public static MVConnection newInstance(DatabaseType dbType, String urlConnection, Properties connProperties) throws MVException {
		// The database type is not passed on; the URL and properties go straight to MVConnection,
		// and a failed open surfaces as MVException.
		return new MVConnection(urlConnection,connProperties);
	}
}
