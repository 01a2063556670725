/* Part of the MV server stand-in (see README, stand-in 3). MV BASIC can't run here, so a catalogued
 * subroutine is a Java class implementing this interface. The account's MD holds its catalog entry
 * (attribute 1 V, 2 type, 3 argument count, 4 "FILE PROGRAM", 5 precision, 6 optimize, 7 argument
 * names); attribute 1 of the binary item PROGRAM in DICT FILE names the class. */
package mvserver;

public interface Subroutine {

	/** Runs the subroutine: arguments are in and out, in place. */
	void call(String[] args, Session session) throws Exception;
}
