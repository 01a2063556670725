/* Stand-in for the MultiValue client library's result set (see README, stand-in 3): a
 * java.sql.ResultSet over the rows of an answer, each row a dynamic array. */
package com.bramemex.mvapi.ResultSet;

import com.bramemex.mvapi.exceptions.MVException;

import java.sql.ResultSet;

public interface MVResultSet extends ResultSet {

	boolean next() throws MVException;

	/** The current row as a dynamic array. */
	String getCurrentRow() throws MVException;

	/** Field n (1-based) of the current row, "" when missing. */
	String getString(int n) throws MVException;

	/** The names of the output columns, row fields 2 and on. */
	String[] getColumns() throws MVException;

	int getColumnCount() throws MVException;

	void close() throws MVException;
}
