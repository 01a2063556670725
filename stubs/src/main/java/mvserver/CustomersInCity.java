/* A catalogued subroutine of the MV server stand-in's sample data (see README, stand-in 3):
 * CUSTOMERS.IN.CITY(CITY, IDS) returns the ids of the CUSTOMERS of a city, value-mark separated. */
package mvserver;

public class CustomersInCity implements Subroutine {

	public void call(String[] args, Session session) throws Exception {
		args[1] = String.join(Session.VM, session.select("CUSTOMERS", "WITH CITY = \"" + args[0] + "\""));
	}
}
