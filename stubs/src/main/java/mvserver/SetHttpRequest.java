/* A catalogued subroutine of the MV server stand-in's sample data (see README, stand-in 3): the
 * hook MVSP.SET.HTTP.REQUEST(PATH, QUERY, HEADERS, PARAMETERS) keeps the web-service request it is
 * given in the session's named common, for MVSP.GET.HTTP.RESPONSE. */
package mvserver;

public class SetHttpRequest implements Subroutine {

	public void call(String[] args, Session session) throws Exception {
		session.common().put("PATH", args[0]);
		session.common().put("QUERY", args[1]);
		session.common().put("HEADERS", args[2]);
		session.common().put("PARAMETERS", args[3]);
	}
}
