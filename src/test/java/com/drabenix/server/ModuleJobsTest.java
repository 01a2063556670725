/*
 * Calls the XQuery functions of the mods data source and of the global module through the host's
 * call command, on an MV test server started once for the class, and checks the returned XML or
 * error text. start() creates mods from the sample with its port rewritten; map() builds a
 * map-subroutine or map-query call from a function descriptor fragment, and sessions() counts the
 * server's session threads to show that connections get closed. Mapped functions, dynamic arrays
 * and grants are kept by the shared host, so one test's changes stay visible to the others.
 */
package com.drabenix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.datasources.mv.MVTestServer;
import com.drabenix.server.security.PermissibleFactory;
import com.drabenix.server.security.TLSGrantList;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.server.xquery.ServerRuntime;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import mvserver.MVServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the XQuery modules (a data source's functions and the global ones), called through the start program on the sample MV data. */
class ModuleJobsTest
{
    /**
     * Namespace declaration the host puts on each tig element of a result; tests concatenate it
     * into the expected text.
     */
    private static final String TIG = " xmlns:tig=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\"";
    /**
     * A mapping of GET.CUSTOMER with one input and two outputs, ending with the closing function
     * tag that map() leaves to its caller.
     */
    private static final String GET_CUSTOMER = "<subroutine>GET.CUSTOMER</subroutine><argument><name>ID</name><input mode=\"simple\" type=\"xs:string\"/></argument>"
        + "<argument><name>NAME</name><output mode=\"simple\" type=\"xs:string\"/></argument><argument><name>CITY</name><output mode=\"simple\" type=\"xs:string\"/></argument></function>";
    /**
     * Dynamic array named client whose attributes 1 and 2 become the NAME and CITY elements.
     */
    private static final String CLIENT = "<dynamic-array-descriptor xmlns=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\" name=\"client\">"
        + "<attribute attribute-number=\"1\"><name>NAME</name><type>xs:string</type></attribute><attribute attribute-number=\"2\"><name>CITY</name><type>xs:string</type></attribute></dynamic-array-descriptor>";
    /** A multivalue group G of a subvalue group S of the attributes 1 (A) and 2 (B). */
    static final String GROUP = "<multi-value><name>G</name><multi-sub-value><name>S</name><sub-value attribute-number=\"1\"><name>A</name><type>xs:string</type></sub-value>"
        + "<sub-value attribute-number=\"2\"><name>B</name><type>xs:string</type></sub-value></multi-sub-value></multi-value>";
    /**
     * JUnit fills this static directory once for the class, shared by the MV data, the host home
     * and the copied descriptors.
     */
    @TempDir
    static Path s_temp;
    private static MVServer s_mvServer;
    private static HostMain s_host;
    private static String s_server;

    @BeforeAll
    static void start() throws Exception
    {
        s_mvServer = MVTestServer.start(s_temp.resolve("mvdata"));
        System.setProperty("tigerlogic.home", s_temp.resolve("home").toString());
        s_host = new HostMain();
        s_host.start();
        // Host, port and a trailing space, put before the other arguments of global functions that
        // take a server address.
        s_server = "localhost " + s_mvServer.getPort() + " ";
        // Every 9000 in the sample becomes the live port, so each function of mods reaches the
        // running server.
        assertTrue(run("datasource mods " + xml("mods", "9000", "" + s_mvServer.getPort())).startsWith("<instance-data"));
    }

    @AfterAll
    static void stop() throws IOException
    {
        s_mvServer.close();
    }

    /** A copy of the sample data source with one text replaced. */
    private static String xml(String name, String from, String to) throws IOException
    {
        // The copy is named after the data source, so reusing a name overwrites the earlier copy.
        Path file = s_temp.resolve(name + ".xml");
        Files.writeString(file, Files.readString(Paths.get("stubs/host/demo-datasource.xml")).replace(from, to));
        return file.toString();
    }

    private static String run(String command)
    {
        return s_host.run(command);
    }

    /** The threads of the MV server's sessions, counted again for a few seconds while more than atMost, as the sessions of closed connections end. */
    private static long sessions(long atMost) throws InterruptedException
    {
        long count = 0;
        // Up to 50 passes 100 ms apart, so about five seconds; the sleep runs only when a pass
        // does not break, and a limit of Long.MAX_VALUE returns the first count at once.
        for (int i = 0; i < 50; i++, Thread.sleep(100)) {
            // Session threads are recognised by any stack frame of mvserver.Session, so threads of
            // closed connections drop out once they end.
            count = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals("mvserver.Session"))).count();
            if (count <= atMost) {
                break;
            }
        }
        // If the count never falls to atMost, the last count is returned and the caller's check
        // fails.
        return count;
    }

    private static String map(String kind, String name, String rest)
    {
        // For kind query the function is flagged as AQL; for example map("query", "x", rest)
        // issues call mods map-query <function is-aQL="true"><name>x</name> followed by rest,
        // which must close the element.
        return run("call mods map-" + kind + " <function" + (kind.equals("query") ? " is-aQL=\"true\"" : "") + "><name>" + name + "</name>" + rest);
    }

    @Test
    void j11ExecuteGivesTheCommandOutput() throws Exception
    {
        // (?s) lets .* span the listing's lines; the CDATA holds the raw output of LIST CUSTOMERS.
        assertTrue(run("call mods execute DEMO demopass \"LIST CUSTOMERS\"").matches("(?s)<result><tig:result" + TIG + "><!\\[CDATA\\[1  Ann Smith  Paris .*5 Items listed.\n]]></tig:result></result>"));
        // Empty sequences for account and password fall back to the data source's default account,
        // which WHO reports as DEMO.
        assertTrue(run("call mods execute () () WHO").matches("<result><tig:result" + TIG + "><!\\[CDATA\\[\\d+ mvuser DEMO\n]]></tig:result></result>"));
        // A wrong password is a logon error, not an empty result.
        assertTrue(run("call mods execute DEMO wrong WHO").startsWith("<error type=\"LogonAccountErrorException\""));
        // Removing the default account element leaves nodefault with none, so the same call
        // returns an empty result.
        run("datasource nodefault " + xml("nodefault", "<default-account password=\"demopass\">DEMO</default-account>", ""));
        assertEquals("<result></result>", run("call nodefault execute () () WHO"));
    }

    @Test
    void j12j27AccountsAndFilesAreListed()
    {
        assertEquals("<result><tig:account" + TIG + ">DEMO</tig:account><tig:account" + TIG + ">MVSP</tig:account></result>", run("call mods list-accounts"));
        String files = run("call mods list-files DEMO demopass");
        assertTrue(files.contains("<tig:file" + TIG + " dict=\"CUSTOMERS\"><tig:data-file>CUSTOMERS</tig:data-file></tig:file>") && files.contains("ORDERS"), files);
        assertTrue(run("call mods list-files MVSP").contains("MVSP.VIEWS"));
        // Calling with no arguments is an arity error naming the module path of the data source.
        assertTrue(run("call mods list-files").startsWith("<error type=\"TLException\" code=\"XPST0017\">function list-files of module xdms:data-sources:mods:mv takes no 0 arguments"));
    }

    @Test
    void j13j27AttributeDefiningItemsAreListedInFourForms()
    {
        String all = run("call mods list-attribute-defining-items () CUSTOMERS");
        // Split count minus one: eight attribute items in the CUSTOMERS dictionary.
        assertEquals(8, all.split("<tig:attribute").length - 1);
        assertTrue(all.contains("<tig:attribute" + TIG + " number=\"7\" data-type=\"string\" read-only=\"false\" justification=\"L\" length=\"12\" is-indexed=\"false\" "
            + "is-index-case-sensitive=\"false\" is-default-adi=\"false\" structure=\"D;6\">PHONE</tig:attribute>"), all);
        // An include list restricts the items to the names given, quoted or not.
        String included = run("call mods list-attribute-defining-items () CUSTOMERS (NAME \"CITY\")");
        assertTrue(included.contains(">NAME<") && included.contains(">CITY<") && !included.contains(">AGE<"), included);
        assertTrue(run("call mods list-attribute-defining-items () ORDERS ORDERS (TOTAL)").contains("data-type=\"decimal\""));
        assertTrue(run("call mods list-attribute-defining-items DEMO CUSTOMERS CUSTOMERS (AGE) demopass").contains("data-type=\"integer\""));
        // A wrong account password fails as an account or password error.
        assertTrue(run("call mods list-attribute-defining-items DEMO CUSTOMERS CUSTOMERS (AGE) wrong").contains("<error type=\"MVAccountOrPasswordException\""));
    }

    @Test
    void j14j27SubroutinesAreListed()
    {
        String subroutines = run("call mods list-subroutines DEMO demopass");
        // Each subroutine gives its file, program name, argument count, precision and argument
        // names.
        assertTrue(subroutines.contains("<subroutine><name>GET.CUSTOMER</name><file>BP</file><program-name>GET.CUSTOMER</program-name><arguments>3</arguments><precision>4</precision>"
            + "<argument-names><argument-name>ID</argument-name><argument-name>NAME</argument-name><argument-name>CITY</argument-name></argument-names></subroutine>"), subroutines);
        // Subroutines whose names begin with MVSP. are left out unless the fourth argument asks
        // for them.
        assertTrue(subroutines.contains("CUSTOMERS.IN.CITY") && !subroutines.contains("MVSP."), subroutines);
        // A name filter of GET matches exactly one subroutine.
        assertEquals(1, run("call mods list-subroutines () () GET").split("<subroutine>").length - 1);
        assertTrue(run("call mods list-subroutines () () MVSP true").contains("<name>MVSP.GET.HTTP.RESPONSE</name>"));
        // A fourth argument that is not a boolean is rejected with FORG0001.
        assertTrue(run("call mods list-subroutines () () MVSP maybe").startsWith("<error type=\"TLException\" code=\"FORG0001\">argument 4 of list-subroutines: 'maybe' is not a valid xs:boolean"));
    }

    @Test
    void j15ConnectionLogtoAndVersions()
    {
        assertEquals("<result>true</result>", run("call mods test-connection"));
        assertEquals("<result>true</result>", run("call mods logto DEMO demopass"));
        // logto answers false for a wrong password rather than raising an error.
        assertEquals("<result>false</result>", run("call mods logto DEMO wrong"));
        assertEquals("<result>MV server stand-in 1.0</result>", run("call mods mvsp-version"));
        assertEquals("<result>MV server stand-in 1.0</result>", run("call mods database-version"));
    }

    @Test
    void j16MappedFunctionsAreKeptAndUnmapped() throws Exception
    {
        assertEquals("<result>true</result>", map("subroutine", "keptCustomer", GET_CUSTOMER));
        // Mapping a name that is already mapped returns false.
        assertEquals("<result>false</result>", map("subroutine", "keptCustomer", GET_CUSTOMER));
        // The AQL selection criteria embed the CITY argument through its $CITY reference.
        assertEquals("<result>true</result>", map("query", "keptCity", "<argument><name>CITY</name><input mode=\"simple\" type=\"xs:string\"/></argument>"
            + "<aql><file>CUSTOMERS</file><selection-criteria>WITH CITY = \"\u00fc$CITY\u00fc\"</selection-criteria><output-criteria>NAME</output-criteria></aql></function>"));
        // the data source's descriptor keeps them: a data source started from it has them
        Path saved = Server.getInstance().getHomeFile("admin/data-sources/Multivalue/mods.xml").toPath();
        // Copied before any unmap, so the restarted data source is built from a descriptor holding
        // both functions.
        Files.copy(saved, saved.resolveSibling("restarted.xml"));
        new HostMain().start();
        // An arity error, not a missing-function error, shows the function exists on the restarted
        // data source.
        assertTrue(run("call restarted keptCustomer").contains("function keptCustomer of module xdms:data-sources:restarted:mv takes no 0 arguments"));
        assertTrue(run("call restarted keptCity").contains("function keptCity of module xdms:data-sources:restarted:mv takes no 0 arguments"));
        assertEquals("<result>true</result>", run("call mods unmap-query keptCity"));
        assertEquals("<result>false</result>", run("call mods unmap-query keptCity"));
        // After unmapping, the name is no longer a function of the module at all.
        assertTrue(run("call mods keptCity Paris").startsWith("<error type=\"TLException\" code=\"XPST0017\">no function keptCity"));
        // Unmapping also rewrites the saved descriptor, while keptCustomer stays in it.
        assertTrue(Files.readString(saved).contains("keptCustomer") && !Files.readString(saved).contains("keptCity"));
        // verification (DESCRIBE.PROGRAM) warns, and the function is mapped
        assertTrue(map("subroutine-verified", "noSuch", "<subroutine>NO.SUCH</subroutine></function>").matches(
            "<warning type=\"SubroutineVerificationWarning\">.*<error type=\"SubroutineExistException\".*</warning><result>true</result>"));
        // a subroutine described with another argument count than mapped is not mapped
        assertTrue(map("subroutine-verified", "oneArgument", "<subroutine>GET.CUSTOMER</subroutine><argument><name>ID</name><input mode=\"simple\" type=\"xs:string\"/></argument></function>")
            .startsWith("<error type=\"SubroutineArgumentsException\""));
        // An unknown attribute on function fails parsing; a mismatched closing tag below fails as
        // a format error.
        assertTrue(run("call mods map-subroutine <function bogus=\"1\"><name>bad</name></function>").startsWith("<error type=\"FunctionDescriptorParseException\""));
        assertTrue(run("call mods map-subroutine <function><name>x</name></functio>").startsWith("<error type=\"FunctionDescriptorFormatException\""));
        // An input without a mode is rejected.
        assertTrue(map("subroutine", "noMode", "<subroutine>GET.CUSTOMER</subroutine><argument><name>ID</name><input type=\"xs:string\"/></argument></function>")
            .startsWith("<error type=\"SubroutineArgumentModeException\""));
        // xs:boolean is refused as the type of a simple argument.
        assertTrue(map("subroutine", "badType", "<subroutine>GET.CUSTOMER</subroutine><argument><name>ID</name><input mode=\"simple\" type=\"xs:boolean\"/></argument></function>")
            .startsWith("<error type=\"SubroutineArgumentSimpleTypeException\""));
    }

    @Test
    void j17DynamicArraysOfAMappedFunction()
    {
        map("subroutine", "arrayCustomer", GET_CUSTOMER);
        // The dynamic array is attached to the mapped function named in the call.
        assertEquals("<result>true</result>", run("call mods create-dynamic-array arrayCustomer " + CLIENT));
        assertTrue(run("call mods create-dynamic-array nosuch " + CLIENT).startsWith("<error type=\"FunctionLocateException\""));
        // alter-dynamic-array finds the array by its current name, client, and replaces it with
        // one named buyer; a second alter by client finds nothing and returns false.
        assertEquals("<result>true</result>", run("call mods alter-dynamic-array arrayCustomer client " + CLIENT.replace("\"client\"", "\"buyer\"")));
        assertEquals("<result>false</result>", run("call mods alter-dynamic-array arrayCustomer client " + CLIENT));
        assertTrue(run("call mods create-dynamic-array arrayCustomer <dynamic-array-descriptor bogus=\"1\"/>").startsWith("<error type=\"DynamicArrayDescriptorParseException\""));
        // Dropping buyer succeeds once; the second drop finds nothing and returns false.
        assertEquals("<result>true</result>", run("call mods drop-dynamic-array arrayCustomer buyer"));
        assertEquals("<result>false</result>", run("call mods drop-dynamic-array arrayCustomer buyer"));
        assertTrue(run("call mods drop-dynamic-array nosuch buyer").startsWith("<error type=\"FunctionLocateException\""));
    }

    @Test
    void j18AMappedFunctionIsCalledThroughItsExecutable()
    {
        map("query", "olderThan", "<argument><name>AGE</name><input mode=\"simple\" type=\"xs:integer\"/></argument>"
            + "<aql><file>CUSTOMERS</file><selection-criteria>WITH AGE > \"\u00fc$AGE\u00fc\"</selection-criteria><output-criteria>NAME</output-criteria></aql></function>");
        // the argument reaches the executable's binding, which checks it against the declared type
        assertTrue(run("call mods olderThan old").startsWith("<error type=\"InvalidDataException\""));
        // Two arguments are an arity error, while one sequence of two items is a type error on
        // argument 1.
        assertTrue(run("call mods olderThan 30 40").startsWith("<error type=\"TLException\" code=\"XPST0017\">function olderThan of module xdms:data-sources:mods:mv takes no 2 arguments"));
        assertTrue(run("call mods olderThan (30 40)").startsWith("<error type=\"TLException\" code=\"XPTY0004\">argument 1 of olderThan: 2 items where xs:integer is expected"));
        // A name that is not mapped or built in is no function of the module.
        assertTrue(run("call mods call").startsWith("<error type=\"TLException\" code=\"XPST0017\">no function call"));
    }

    @Test
    void j24GlobalFunctions() throws Exception
    {
        // Global functions take the server address and MV user credentials as arguments instead of
        // a data source.
        assertEquals("<result>true</result>", run("call global test-connection " + s_server + "mvuser mvpass"));
        assertEquals("<result>false</result>", run("call global test-connection " + s_server + "mvuser wrong"));
        // Empty strings for the two further arguments give the same answer as leaving them out.
        assertEquals("<result>true</result>", run("call global test-connection " + s_server + "mvuser mvpass \"\" \"\""));
        assertEquals("<result>true</result>", run("call global test-connection " + s_server + "mvuser mvpass \"\" \"\" true"));
        // The test server reports no connection pooling.
        assertEquals("<result>false</result>", run("call global is-connection-pooling-supported " + s_server + "mvuser mvpass true"));
        assertEquals("<result><tig:connection-status" + TIG + ">true</tig:connection-status><tig:connection-pooling" + TIG + ">false</tig:connection-pooling></result>",
            run("call global test-connection-with-pooling-support " + s_server + "mvuser mvpass \"\" \"\" true"));
        // After server, port and a false flag come user, password, account, account password, file
        // and the include list, here empty.
        assertTrue(run("call global list-attribute-defining-items " + s_server + "false mvuser mvpass DEMO demopass ORDERS ()").contains(">TOTAL</tig:attribute>"));
        assertTrue(run("call global list-attribute-defining-items " + s_server + "false mvuser wrong DEMO demopass ORDERS ()").startsWith("<error"));
        assertTrue(run("call global list-subroutines " + s_server + "false mvuser mvpass DEMO demopass GET ()").contains("<name>GET.CUSTOMER</name>"));
        // an account the server does not have: the connection opened for the listing is closed
        long sessions = sessions(Long.MAX_VALUE);
        // Logon to the unknown account fails after a connection for the listing has been opened.
        assertTrue(run("call global list-attribute-defining-items " + s_server + "false mvuser mvpass NOPE \"\" ORDERS ()").startsWith("<error type=\"MVAccountOrPasswordException\""));
        // Waits until the session count is back at or below the count taken before the call,
        // showing that connection was closed.
        assertTrue(sessions(sessions) <= sessions);
        assertTrue(run("call global list-subroutines " + s_server + "false mvuser mvpass NOPE \"\" GET ()").startsWith("<error type=\"MVAccountOrPasswordException\""));
        assertTrue(sessions(sessions) <= sessions);
        // Attribute 1 of the dynamic array becomes NAME and attribute 2 CITY, as CLIENT declares.
        assertEquals("<result><client><NAME>Ann Smith</NAME><CITY>Paris</CITY></client></result>", run("call global dynamic-array-to-xml " + CLIENT + " \"Ann Smith\u00feParis\""));
        // a multivalue group repeats as often as its longest subvalued attribute has values
        assertEquals("<result><g><G><S><A>a1</A><B>b1</B></S></G><G><S><A>a2</A><B/></S></G></g></result>", run("call global dynamic-array-to-xml " + CLIENT.replaceAll("client.*", "g\">" + GROUP + "</dynamic-array-descriptor>") + " \"a1\u00fda2\u00feb1\""));
    }

    @Test
    void j25PermissionsOfFunctions() throws Exception
    {
        map("subroutine", "guarded", GET_CUSTOMER);
        try {
            // Switches the current user to the dev group; the finally block switches back to admin
            // so later tests keep their rights.
            run("groups dev");
            // The grant list starts with the default group alone, as the grant output below shows,
            // so dev is refused with code xdmsds-mv-00032.
            assertTrue(run("call mods guarded 2").startsWith("<error type=\"FunctionOperationPermissionException\" code=\"xdmsds-mv-00032\">Function [guarded] user does not have [execute-function]"));
            assertTrue(run("grant mods/guarded execute-function dev").contains("<grant permission=\"execute-function\"><group>default</group><group>dev</group></grant>"));
            assertTrue(!run("call mods guarded 2").contains("FunctionOperationPermissionException"));
            // Revoking dev brings the refusal back.
            run("revoke mods/guarded execute-function dev");
            assertTrue(run("call mods guarded 2").contains("FunctionOperationPermissionException"));
            // setting a permission for two groups keeps both
            Grant both = new Grant();
            // Sets the whole grant list at once through the permissible resolved for mods/guarded,
            // without the grant command.
            both.setPermission(TLSPermissionConstant.add("execute-function"));
            both.addGroup("dev");
            both.addGroup("ops");
            GrantList set = new GrantList();
            set.addGrant(both);
            PermissibleFactory.resolve(ServerRuntime.getInstance(), "admin", "data-sources", "mods/guarded").set(ServerRuntime.getInstance(), new TLSGrantList(set));
            // Revoking ops leaves dev in place.
            assertTrue(run("revoke mods/guarded execute-function ops").contains("<grant permission=\"execute-function\"><group>dev</group></grant>"));
            // Revoking default from a built-in function leaves its grant empty, so dev cannot call
            // list-accounts until granted it.
            assertEquals("<grants path=\"mods/list-accounts\"><grant permission=\"execute-function\"></grant></grants>", run("revoke mods/list-accounts execute-function default"));
            assertTrue(run("call mods list-accounts").contains("Function [list-accounts] user does not have [execute-function] permission"));
            run("grant mods/list-accounts execute-function dev");
            assertTrue(run("call mods list-accounts").contains(">DEMO<"));
            // Granting on a function the data source lacks fails to locate it.
            assertTrue(run("grant mods/nosuch execute-function dev").startsWith("<error type=\"FunctionLocateException\""));
            // Built-in functions such as create-dynamic-array are guarded by execute-function too.
            assertTrue(run("call mods create-dynamic-array guarded " + CLIENT).contains("Function [create-dynamic-array] user does not have [execute-function] permission"));
            // a path that names no function, and one on an unknown data source, are errors that name them
            assertEquals("<error type=\"TLException\" code=\"PermissibleNotFound\">no function at path mods</error>", run("grant mods execute-function dev"));
            assertEquals("<error type=\"TLException\" code=\"DataSourceNotFound\">no data source nods</error>", run("revoke nods/ids execute-function dev"));
        } finally {
            run("groups admin");
        }
    }
}
