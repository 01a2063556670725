/* A catalogued subroutine of the MV server stand-in's sample data (see README, stand-in 3):
 * GET.CUSTOMER(ID, NAME, CITY) reads item ID of CUSTOMERS and returns its NAME and CITY. */
package mvserver;

public class GetCustomer implements Subroutine {

	public void call(String[] args, Session session) throws Exception {
		String customer = session.read("CUSTOMERS", args[0]);
		if (customer == null)
			throw new Failure(1020, "Customer " + args[0] + " is not on file");
		args[1] = MVFile.attr(customer, 1);
		args[2] = MVFile.attr(customer, 2);
	}
}
