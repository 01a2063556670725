/* Part of the MV server stand-in (see README, stand-in 3): a request that fails, with the client
 * library's error code (for example 1007 account or password, 1017 user or password, 1018 file,
 * 1021 query, 1002 call, 1020 execution). */
package mvserver;

public class Failure extends Exception {

	final int m_code;

	public Failure(int code, String message) {
		super(message);
		m_code = code;
	}
}
