/* Stand-in for the MultiValue client library's subroutine call (see README, stand-in 3): the
 * arguments are set, the catalogued subroutine is called on the server, and the arguments are read
 * back as it left them. */
package com.bramemex.mvapi;

import com.bramemex.mvapi.exceptions.MVException;

import java.util.Arrays;

public class MVSubroutine {

	private final MVConnection m_connection;
	private final String m_name;
	private String[] m_args;

	MVSubroutine(MVConnection connection, String name, int argCount) {
		m_connection = connection;
		m_name = name;
		m_args = new String[argCount];
		Arrays.fill(m_args, "");
	}

	/** Sets argument pos (0-based). */
	public void setArg(int pos, String value) {
		if (pos >= m_args.length) {
			int length = m_args.length;
			m_args = Arrays.copyOf(m_args, pos + 1);
			Arrays.fill(m_args, length, pos + 1, "");
		}
		m_args[pos] = value == null ? "" : value;
	}

	/** Argument pos (0-based), "" when never set. */
	public String getArg(int pos) {
		return pos < m_args.length ? m_args[pos] : "";
	}

	public void mvCall() throws MVException {
		String[] request = new String[m_args.length + 2];
		request[0] = "CALL";
		request[1] = m_name;
		System.arraycopy(m_args, 0, request, 2, m_args.length);
		String[] answer = m_connection.send(request);
		m_args = Arrays.copyOfRange(answer, 1, answer.length);
	}
}
