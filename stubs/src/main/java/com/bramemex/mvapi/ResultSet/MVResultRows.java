/* Part of the MultiValue client library stand-in (see README, stand-in 3): answers the
 * MVResultSet calls over a list of rows; other ResultSet methods are not supported. */
package com.bramemex.mvapi.ResultSet;

import com.bramemex.mvapi.utility.MVString;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;

public class MVResultRows implements InvocationHandler {

	private final List<String> m_rows;
	private final String[] m_columns;
	private int m_row = -1;

	private MVResultRows(List<String> rows, String[] columns) {
		m_rows = rows;
		m_columns = columns;
	}

	public static MVResultSet create(List<String> rows, String[] columns) {
		return (MVResultSet) Proxy.newProxyInstance(MVResultSet.class.getClassLoader(),
			new Class<?>[] { MVResultSet.class }, new MVResultRows(rows, columns));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Off a row (before next(), after close()) getString gives "" here; JDBC throws
		// SQLException.
		String current = m_row >= 0 && m_row < m_rows.size() ? m_rows.get(m_row) : "";
		switch (method.getName() + (args == null ? 0 : args.length)) {
		case "next0":
			return ++m_row < m_rows.size();
		case "getCurrentRow0":
			return current;
		case "getString1":
			if (args[0] instanceof Integer)
				return MVString.extract(current, (Integer) args[0]);
			break;
		case "getColumns0":
			return m_columns.clone();
		case "getColumnCount0":
			return m_columns.length;
		case "close0":
			m_row = m_rows.size();
			return null;
		case "toString0":
			return "MVResultSet" + m_rows;
		case "hashCode0":
			return System.identityHashCode(proxy);
		case "equals1":
			return proxy == args[0];
		}
		// Even getInt and getString by label throw here, unlike JDBC.
		throw new SQLFeatureNotSupportedException(method.getName());
	}
}
