/* Stand-in for the MultiValue client library's statement (see README, stand-in 3): a
 * java.sql.Statement whose queries are MultiValue requests; MVConnection.createStatement makes it. */
package com.bramemex.mvapi;

import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;

import java.sql.Statement;

public interface MVStatement extends Statement {

	/** Sends a request (fields separated by attribute marks) or a TCL command line. */
	MVResultSet executeQuery(String request) throws MVException;

	/** A data query of a file: selection and sort criteria, space-separated output columns. */
	MVResultSet executeQuery(String file, String selection, String sort, String columns) throws MVException;

	void close() throws MVException;
}
