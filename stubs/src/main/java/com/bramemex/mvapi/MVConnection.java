/* Stand-in for the MultiValue client library's connection (see README, stand-in 3). It talks to
 * the MV server stand-in (package mvserver) over TCP: each request is a String[] sent with Java
 * serialization, each answer a String[] whose first element is "0" or an error code (1000-1025)
 * followed by the message. A new connection logs the user on and starts in the MVSP account.
 * Licence: connection pooling is not licensed here; isConnectionPoolingSupported() always answers
 * false and no setting changes that. */
package com.bramemex.mvapi;

import com.bramemex.mvapi.ResultSet.MVResultRows;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVDynArray;
import com.bramemex.mvapi.utility.MVString;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.Properties;

public class MVConnection {

	private final String m_host;
	private final int m_port;
	private Socket m_socket;
	private ObjectOutputStream m_out;
	private ObjectInputStream m_in;
	private String m_serverVersion = "";
	private int m_fileStatus;
	private String m_capture = "";

	/**
	 * Opens a connection from a URL "jdbc:mv:&lt;type&gt;:&lt;host&gt;:&lt;port&gt;" and the properties
	 * host, port, username and password (host and port override the URL's).
	 */
	public MVConnection(String url, Properties props) throws MVException {
		if (url == null || !url.startsWith("jdbc:mv:"))
			throw new MVException(1000, "Invalid connection URL: " + url);
		String[] parts = url.split(":");
		m_host = props.getProperty("host", parts.length > 3 ? parts[3] : "");
		try {
			m_port = Integer.parseInt(props.getProperty("port", parts[parts.length - 1]));
		}
		catch (NumberFormatException e) {
			throw new MVException(1000, "Invalid port in connection URL: " + url);
		}
		open(props.getProperty("username", ""), props.getProperty("password", ""));
	}

	/** Opens a connection under a licence and logs to the given account. */
	public MVConnection(String host, int port, String user, String password, String account, boolean ssl,
		MVConstants.LicenseType licenseType) throws MVException {
		m_host = host;
		m_port = port;
		open(user, password);
		logTo(account, "");
	}

	/** Opens a connection; a pooled connection is asked for, but pooling is not licensed. */
	public MVConnection(String host, int port, String user, String password, boolean pooled, boolean ssl)
		throws MVException {
		m_host = host;
		m_port = port;
		open(user, password);
	}

	private void open(String user, String password) throws MVException {
		try {
			m_socket = new Socket(m_host, m_port);
			m_socket.setTcpNoDelay(true);
			m_out = new ObjectOutputStream(m_socket.getOutputStream());
			m_out.flush();
			m_in = new ObjectInputStream(m_socket.getInputStream());
		}
		catch (IOException e) {
			close();
			throw new MVException(1006, "Cannot connect to " + m_host + ":" + m_port + ": " + e.getMessage());
		}
		try {
			logonUser(user, password);
		}
		catch (MVException e) {
			close();
			throw e;
		}
	}

	/** Sends one request and returns the answer, or throws the server's error. */
	synchronized String[] send(String... request) throws MVException {
		Object answer;
		try {
			m_out.writeObject(request);
			m_out.reset();
			m_out.flush();
			answer = m_in.readObject();
		}
		catch (IOException | ClassNotFoundException | NullPointerException e) {
			throw new MVException(1006, "Connection to " + m_host + ":" + m_port + " lost: " + e);
		}
		String[] result = (String[]) answer;
		if (!result[0].equals("0"))
			throw new MVException(Integer.parseInt(result[0]), result[1]);
		return result;
	}

	public boolean logonUser(String user, String password) throws MVException {
		m_serverVersion = send("LOGON", user, password)[1];
		return true;
	}

	public void logTo(String account, String password) throws MVException {
		send("LOGTO", account, password);
	}

	/** LOGTO again after a call, which also resets the session's named common. */
	public void logTo(String account, String password, boolean reset) throws MVException {
		logTo(account, password);
	}

	public MVStatement createStatement() {
		return (MVStatement) Proxy.newProxyInstance(MVStatement.class.getClassLoader(),
			new Class<?>[] { MVStatement.class }, (proxy, method, args) -> {
				switch (method.getName() + (args == null ? 0 : args.length)) {
				case "executeQuery1":
					return query((String) args[0]);
				case "executeQuery4":
					return query("MVAPI.QUERY.STREAM" + MVConstants.AM + "QUERY" + MVConstants.AM + args[0]
						+ MVConstants.AM + args[1] + MVConstants.AM + args[2] + MVConstants.AM + args[3]);
				case "close0":
					return null;
				case "hashCode0":
					return System.identityHashCode(proxy);
				case "equals1":
					return proxy == args[0];
				case "toString0":
					return "MVStatement@" + this;
				}
				throw new SQLFeatureNotSupportedException(method.getName());
			});
	}

	private MVResultSet query(String request) throws MVException {
		String[] answer = send("QUERY", request);
		String columns = answer[1];
		return MVResultRows.create(Arrays.asList(answer).subList(2, answer.length),
			columns.isEmpty() ? new String[0] : columns.split(MVConstants.AM));
	}

	public boolean isFileExistCmdSupported() {
		return true;
	}

	/** Reads an item, "" with status 201 (no file) or 202 (no item) when absent. */
	public String fileRead(String file, String itemId) throws MVException {
		return read(file, itemId, "0");
	}

	/** Reads an item and locks it; status -1 when another connection holds the lock. */
	public String fileReadU(String file, String itemId) throws MVException {
		return read(file, itemId, "1");
	}

	public String fileReadV(String file, String itemId, int attr) throws MVException {
		return MVString.extract(fileRead(file, itemId), attr);
	}

	private String read(String file, String itemId, String lock) throws MVException {
		String[] answer = send("READ", file, itemId, lock);
		m_fileStatus = Integer.parseInt(answer[1]);
		return answer[2];
	}

	/** Writes an item and releases its lock. */
	public void fileWrite(String file, String itemId, String record) throws MVException {
		m_fileStatus = Integer.parseInt(send("WRITE", file, itemId, record)[1]);
	}

	public void fileDelete(String file, String itemId) throws MVException {
		m_fileStatus = Integer.parseInt(send("DELETE", file, itemId)[1]);
	}

	public void fileRelease(String file, String itemId) throws MVException {
		m_fileStatus = Integer.parseInt(send("RELEASE", file, itemId)[1]);
	}

	/** Status of the last file operation: 0, -1 locked, 201 file not found, 202 item not found. */
	public int getFileStatusCode() {
		return m_fileStatus;
	}

	public String replace(String dynArray, int attr, String value) throws MVException {
		MVDynArray array = new MVDynArray();
		array.setArray(dynArray);
		return array.replace(attr, value);
	}

	public MVSubroutine mvSub(String name, int argCount) throws MVException {
		return new MVSubroutine(this, name, argCount);
	}

	/** Runs a TCL command; its output lines are kept for getExecuteCapturing. */
	public void execute(String tcl) throws MVException {
		String[] answer = send("QUERY", tcl);
		m_capture = String.join("\n", Arrays.asList(answer).subList(2, answer.length));
	}

	public String getExecuteCapturing() {
		return m_capture;
	}

	public String getServerVersion() {
		return m_serverVersion;
	}

	public int getServerPort() {
		return m_port;
	}

	public void setSoTimeout(int ms) throws MVException {
		try {
			m_socket.setSoTimeout(ms);
		}
		catch (IOException e) {
			throw new MVException(1008, e.getMessage());
		}
	}

	public void clearInput() {
		m_capture = "";
	}

	public boolean ping() throws MVException {
		send("PING");
		return true;
	}

	public boolean isClosed() {
		return m_socket == null || m_socket.isClosed();
	}

	public void close() throws MVException {
		try {
			if (m_socket != null)
				m_socket.close();
		}
		catch (IOException e) {
			throw new MVException(1008, e.getMessage());
		}
	}

	/** Pooling is not licensed, so no connection comes from a pool. */
	public boolean isConnectionPooled() {
		return false;
	}

	/** The licence probe: connection pooling is not licensed, whatever the settings. */
	public boolean isConnectionPoolingSupported() {
		return false;
	}

	public String toString() {
		return "MVConnection[" + m_host + ":" + m_port + "]";
	}
}
