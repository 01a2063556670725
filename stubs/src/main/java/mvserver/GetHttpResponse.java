/* A catalogued subroutine of the MV server stand-in's sample data (see README, stand-in 3): the
 * hook MVSP.GET.HTTP.RESPONSE(HEADERS, BODY) answers from the request MVSP.SET.HTTP.REQUEST kept:
 * the header X-MV-Path is the request path; the query parameters "status" and "body", when given,
 * become the header status (the HTTP status) and the response body. */
package mvserver;

public class GetHttpResponse implements Subroutine {

	public void call(String[] args, Session session) throws Exception {
		String path = session.common().getOrDefault("PATH", "");
		String query = session.common().getOrDefault("QUERY", "");
		String names = "X-MV-Path", values = path;
		String status = parameter(query, "status");
		if (!status.isEmpty()) {
			names += Session.VM + "status";
			values += Session.VM + status;
		}
		args[0] = path.isEmpty() ? "" : names + Session.AM + values;
		args[1] = parameter(query, "body");
	}

	/** A parameter of a query string "names AM values" (value-mark lists), "" when absent. */
	private static String parameter(String query, String name) {
		String[] names = MVFile.attr(query, 1).split(Session.VM, -1);
		String[] values = MVFile.attr(query, 2).split(Session.VM, -1);
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i < values.length ? values[i] : "";
		return "";
	}
}
