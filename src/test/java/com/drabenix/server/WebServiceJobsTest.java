/*
 * Tests that mapped subroutines and queries on an MV test server can be called through the
 * commands of an in-process HostMain and over HTTP. start() launches both servers, registers two
 * datasources built from a demo file, and maps the functions. It then starts the HTTP listener and
 * keeps its base URL in s_base, which http() prefixes to every request. The tests share this
 * static state. Each test turns on web-service behaviour through host.ws.* system properties, and
 * settingsOff clears them afterwards; item() reads stored items straight from the server's data
 * directory.
 */
package com.drabenix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.error.xdmsds.CallInputArgOverflowException;
import com.drabenix.error.xdmsds.CallInputArgUnderflowException;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.server.datasources.mv.MVTestServer;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharString;
import com.drabenix.xml.parser.semtex.NullOutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.module.BuiltInModule;
import com.bramemex.mvapi.MVConnection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mvserver.MVServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of mapped subroutines and queries: calls through the start program, and web-service calls over HTTP (its http command). */
class WebServiceJobsTest
{
    /**
     * A single simple string input named ID; NAME_CITY adds two simple outputs and closes the
     * function element, so either can follow an opening name and subroutine to give a complete
     * definition.
     */
    private static final String ID = "<argument><name>ID</name><input mode=\"simple\" type=\"xs:string\"/></argument>";
    private static final String NAME_CITY = "<argument><name>NAME</name><output mode=\"simple\" type=\"xs:string\"/></argument>"
        + "<argument><name>CITY</name><output mode=\"simple\" type=\"xs:string\"/></argument></function>";
    /**
     * The namespace attribute that web-service responses carry on their root element, spliced into
     * the expected bodies.
     */
    private static final String RSWS = " xmlns=\"http://www.rainingdata.com/TigerLogic/namespaces/rsws\"";
    @TempDir
    static Path s_temp;
    private static MVServer s_mvServer;
    private static HostMain s_host;
    private static String s_base;

    @BeforeAll
    static void start() throws Exception
    {
        // The server keeps its files under mvdata, which item() reads directly to check REST
        // writes.
        s_mvServer = MVTestServer.start(s_temp.resolve("mvdata"));
        // Set before the host is built and started, so that its home lies inside the temporary
        // directory.
        System.setProperty("tigerlogic.home", s_temp.resolve("home").toString());
        s_host = new HostMain();
        s_host.start();
        // Every "9000" in the demo file becomes the test server's real port.
        String xml = Files.readString(Paths.get("stubs/host/demo-datasource.xml")).replace("9000", "" + s_mvServer.getPort());
        Files.writeString(s_temp.resolve("ws.xml"), xml);
        // The same datasource without its default account, so that calls through it fail with
        // AccountNameException in j19.
        Files.writeString(s_temp.resolve("noaccount.xml"), xml.replace("<default-account password=\"demopass\">DEMO</default-account>", ""));
        run("datasource ws " + s_temp.resolve("ws.xml"));
        run("datasource noaccount " + s_temp.resolve("noaccount.xml"));
        // getCustomer is mapped on both sources so that j19 can compare the same call with and
        // without the account.
        for (String source : new String[] { "ws", "noaccount" }) {
            assertEquals("<result>true</result>", run("call " + source + " map-subroutine <function><name>getCustomer</name><subroutine>GET.CUSTOMER</subroutine>" + ID + NAME_CITY));
        }
        // inCity binds a list in and a list out; the returned ids come back space-separated, as in
        // "2 5".
        assertEquals("<result>true</result>", run("call ws map-subroutine <function><name>inCity</name><subroutine>CUSTOMERS.IN.CITY</subroutine>"
            + "<argument><name>CITY</name><input mode=\"multivalue-simple\" type=\"xs:string*\"/></argument><argument><name>IDS</name><output mode=\"multivalue-simple\" type=\"xs:string*\"/></argument></function>"));
        // client uses dynamic-array binding, so input and output elements are read and written
        // through the attribute numbers of the key and client arrays.
        assertEquals("<result>true</result>", run("call ws map-subroutine <function><name>client</name><subroutine>GET.CUSTOMER</subroutine>"
            + "<argument><name>ID</name><input mode=\"dynamic-array\" type=\"element()\" dynamic-array-name=\"key\"/></argument>"
            + "<argument><name>NAME</name><output mode=\"dynamic-array\" type=\"element()\" dynamic-array-name=\"client\"/></argument><argument><name>CITY</name><output mode=\"simple\" type=\"xs:string\"/></argument>"
            + "<dynamic-array name=\"key\"><attribute attribute-number=\"1\"><name>ID</name><type>xs:string</type></attribute></dynamic-array>"
            + "<dynamic-array name=\"client\"><attribute attribute-number=\"1\"><name>NAME</name><type>xs:string</type></attribute></dynamic-array></function>"));
        assertEquals("<result>true</result>", run("call ws map-subroutine <function><name>named</name><subroutine>GET.CUSTOMER</subroutine>"
            + "<argument><name>ID</name><input mode=\"xml-default\" type=\"element()\"/></argument><argument><name>NAME</name><output mode=\"xml-default\" type=\"element()\"/></argument>"
            + "<argument><name>CITY</name><output mode=\"xml-default\" type=\"element()\"/></argument></function>"));
        assertEquals("<result>true</result>", run("call ws map-subroutine <function><name>xmlId</name><subroutine>GET.CUSTOMER</subroutine>"
            + "<argument><name>ID</name><input mode=\"xml\" type=\"element()\"/></argument>" + NAME_CITY));
        assertEquals("<result>true</result>", run("call ws map-query <function is-aQL=\"true\"><name>byCity</name><argument><name>CITY</name><input mode=\"simple\" type=\"xs:string\"/></argument>"
            + "<aql><file>CUSTOMERS</file><selection-criteria>WITH CITY = \"\u00fc$CITY\u00fc\"</selection-criteria><sort-criteria>BY-DSND NAME</sort-criteria><output-criteria>NAME AGE</output-criteria>"
            + "<adi-mapping><adi-name>NAME</adi-name><adi-alias>FullName</adi-alias></adi-mapping></aql></function>"));
        // A query with empty criteria; j22 uses it as the file that the REST paths read and write.
        assertEquals("<result>true</result>", run("call ws map-query <function is-aQL=\"true\"><name>customers</name>"
            + "<aql><file>CUSTOMERS</file><selection-criteria/><sort-criteria/><output-criteria>NAME CITY</output-criteria></aql></function>"));
        // Port 0 lets the system pick a free port, and the reply reports it.
        String started = run("http 0");
        assertTrue(started.matches("<http port=\"\\d+\" uri=\"/mv\"/>"), started);
        // Only the port in the reply has digits, so stripping non-digits leaves it: <http
        // port="51234" uri="/mv"/> gives 51234.
        s_base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + started.replaceAll("\\D", "") + "/mv/ws/";
    }

    @AfterAll
    static void stop() throws IOException
    {
        // Closes the MV server opened in start().
        s_mvServer.close();
    }

    @AfterEach
    void settingsOff()
    {
        // Clears each host.ws.* property after every test, so that a setting one test turns on
        // cannot change the next test's responses.
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("host.ws.")).forEach(System::clearProperty);
    }

    private static String run(String command)
    {
        return s_host.run(command);
    }

    /** The response's status, its X-MV-Path header in brackets when it has one (the hook MVSP.GET.HTTP.RESPONSE ran), and its body. */
    private static String http(String method, String path, String body, String... headers) throws Exception
    {
        // A null body sends none; otherwise the string is sent as the request body.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(s_base + path)).method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body));
        if (headers.length > 0) {
            // Extra headers are given as alternating name and value strings.
            request.headers(headers);
        }
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), BodyHandlers.ofString());
        // For example "200 [/mv/ws/getCustomer] <body>" with the header, or "404 <body>" without
        // it.
        return response.statusCode() + response.headers().firstValue("X-MV-Path").map(p -> " [" + p + "]").orElse("") + " " + response.body();
    }

    private static String encode(String text)
    {
        // Form encoding, so a space becomes +, which the server decodes back.
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String item(String id) throws IOException
    {
        // Returns the stored item's text trimmed, or null once the item is deleted.
        Path item = s_temp.resolve("mvdata/DEMO/CUSTOMERS/data/" + id);
        return Files.exists(item) ? Files.readString(item).trim() : null;
    }

    @Test
    void j19MappedSubroutinesAreCalledWithTheirBindingModes() throws Exception
    {
        // Simple mode passes the argument text as is and returns each output as its own element.
        assertEquals("<result><NAME>Bob Jones</NAME><CITY>London</CITY></result>", run("call ws getCustomer 2"));
        assertEquals("<result>2 5</result>", run("call ws inCity London"));
        // The ID attribute of the key element supplies 4, and the NAME output is wrapped in an
        // element built from the client array.
        assertEquals("<result><NAME><NAME>Dan Lee</NAME></NAME><CITY>Berlin</CITY></result>", run("call ws client <key><ID>4</ID></key>"));
        // xml-default wraps each value in a value element and groups the outputs under the
        // function's name.
        assertEquals("<result><named><NAME><value>Carla Diaz</value></NAME><CITY><value>Paris</value></CITY></named></result>", run("call ws named <n><ID><value>3</value></ID></n>"));
        // the MV error, here with the element the xml mode passed, as the plug-in's error
        assertTrue(run("call ws xmlId <id>2</id>").startsWith("<error type=\"MVExecutionException\" code=\"xdmsds-mv-00323\">Process execution failed on the MV server: [Customer &lt;id&gt;2&lt;/id&gt; is not on file]"));
        assertTrue(run("call noaccount getCustomer 2").startsWith("<error type=\"AccountNameException\""));
        // the host checks a call's arity against the signature first; the executable checks it once more
        MVExecutable function = (MVExecutable) ((BuiltInModule) Server.getDatasource("ws").getDelegatingDataSource().getXQueryModules().next()).getFunction(new CharString("getCustomer"));
        MVQueryRuntime runtime = new MVQueryRuntime(ServerRuntime.getInstance());
        assertThrows(CallInputArgOverflowException.class, () -> function.execute(runtime, new Item[2], NullOutputSequence.getInstance()));
        assertThrows(CallInputArgUnderflowException.class, () -> function.execute(runtime, new Item[0], NullOutputSequence.getInstance()));
    }

    @Test
    void j20MappedQueriesReplaceTheirPlaceholdersAndAliasColumns()
    {
        assertEquals("<result><RowSet><Row><FullName><value><subvalue>Eva Novak</subvalue></value></FullName><AGE><value><subvalue>39</subvalue></value></AGE></Row>"
            + "<Row><FullName><value><subvalue>Bob Jones</subvalue></value></FullName><AGE><value><subvalue>45</subvalue></value></AGE></Row></RowSet></result>", run("call ws byCity London"));
        // A city with no customers gives an empty RowSet rather than an error.
        assertEquals("<result><RowSet/></result>", run("call ws byCity Rome"));
        // the last input given empty
        run("call ws map-query <function is-aQL=\"true\"><name>cityOrName</name><argument><name>CITY</name><input mode=\"simple\" type=\"xs:string\"/></argument><argument><name>NAME</name><input mode=\"simple\" type=\"xs:string\"/></argument>"
            + "<aql><file>CUSTOMERS</file><selection-criteria>WITH CITY = \"\u00fc$CITY\u00fc\" OR WITH NAME = \"\u00fc$NAME\u00fc\"</selection-criteria><sort-criteria/><output-criteria>NAME</output-criteria></aql></function>");
        // The NAME placeholder is replaced with the empty string, so only the CITY condition
        // matches.
        assertEquals("<result><RowSet><Row><NAME><value><subvalue>Dan Lee</subvalue></value></NAME></Row></RowSet></result>", run("call ws cityOrName Berlin \"\""));
    }

    @Test
    void j21WebServiceCallsOverHttp() throws Exception
    {
        String bob = "<getCustomerResponse" + RSWS + "><NAME xmlns=\"\">Bob Jones</NAME><CITY xmlns=\"\">London</CITY></getCustomerResponse>";
        // The X-MV-Path header shows the response hook ran for this subroutine call.
        assertEquals("200 [/mv/ws/getCustomer] " + bob, http("GET", "getCustomer?ID=2", null));
        // The status and body parameters come back as the response's status and body.
        assertEquals("201 [/mv/ws/getCustomer] hello", http("GET", "getCustomer?ID=2&status=201&body=hello", null));
        // A form body supplies the argument; the query response has no X-MV-Path header.
        assertEquals("200 <byCityResponse" + RSWS + "><byCityRowSet xmlns=\"\"><byCityRow><FullName><value><subvalue>Dan Lee</subvalue></value></FullName>"
            + "<AGE><value><subvalue>52</subvalue></value></AGE></byCityRow></byCityRowSet></byCityResponse>", http("POST", "byCity", "CITY=Berlin", "Content-Type", "application/x-www-form-urlencoded"));
        // An MV execution error becomes status 500 with the XML error, and an unmapped name gives
        // 404.
        assertTrue(http("GET", "getCustomer?ID=9", null).startsWith("500 <error type=\"MVExecutionException\""));
        assertTrue(http("GET", "nosuch", null).startsWith("404 "));
        // the stream CALL, and the full path of the subroutine: the response hook runs only after mvCall
        System.setProperty("host.ws.stream", "true");
        System.setProperty("host.ws.full-path", "true");
        // With the stream call and full path on, the response carries no X-MV-Path header.
        assertEquals("200 " + bob, http("GET", "getCustomer?ID=2", null));
        // With HOST security, the user and password come from the Authorization header.
        System.setProperty("host.ws.security", "HOST");
        String user = Base64.getEncoder().encodeToString((encrypt("mvuser") + ":" + encrypt("mvpass")).getBytes(StandardCharsets.UTF_8));
        // With the Basic-Encryption 1.1 header, the server decrypts both parts; without that
        // header, the encrypted text is taken literally and login fails, while plain credentials
        // succeed.
        assertEquals("200 " + bob, http("GET", "getCustomer?ID=2", null, "Authorization", "Basic " + user, "Basic-Encryption", "1.1"));
        assertTrue(http("GET", "getCustomer?ID=2", null, "Authorization", "Basic " + user).startsWith("500 <error type=\"MVUserOrPasswordException\""));
        assertEquals("200 " + bob, http("GET", "getCustomer?ID=2", null, "Authorization", "Basic " + Base64.getEncoder().encodeToString("mvuser:mvpass".getBytes(StandardCharsets.UTF_8))));
    }

    /** The Basic-Encryption 1.1 form of a user name or password. */
    private static String encrypt(String text) throws Exception
    {
        Cipher cipher = Cipher.getInstance("Blowfish");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "Blowfish"));
        // Base64 output contains no colon, so the user:password split in the Basic header stays
        // unambiguous.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void j22RestReadsAndWritesTheItemsOfAMappedQuerysFile() throws Exception
    {
        // REST mode maps paths under a mapped query's name onto reads and writes of that query's
        // file.
        System.setProperty("host.ws.rest", "true");
        // The select, sort and attributes parameters replace the query's own criteria; NAME AGE
        // leave CITY out, as the next assertion checks.
        String rows = http("GET", "customers?select=" + encode("WITH CITY = \"London\"") + "&sort=" + encode("BY-DSND NAME") + "&attributes=" + encode("NAME AGE"), null);
        assertTrue(rows.matches("200 <customersResponse.*>Eva Novak<.*>39<.*>Bob Jones<.*>45<.*"), rows);
        assertFalse(rows.contains("CITY"), rows);
        // idlist picks items 1 and 3, and max=1 keeps only the first row.
        assertTrue(http("GET", "customers?idlist=" + encode("1 3") + "&max=1", null).matches("200 .*<customersRow>.*>Ann Smith<.*>Paris<.*</customersRow></customersRowSet>.*"));
        // The path gives the attribute, then the item id, so only AGE of item 4 is returned.
        assertTrue(http("GET", "customers/AGE/4", null).matches("200 .*<customersRow><AGE><value><subvalue>52</subvalue></value></AGE></customersRow></customersRowSet>.*"));
        // A GET names the id after the path; the PUT and DELETE messages below leave that place
        // empty, hence two spaces.
        assertEquals("404 <html><h1>STATUS 404 : /mv/ws/customers/9 9 NOT FOUND</html>", http("GET", "customers/9", null));
        // POST creates item 6 from its query parameters, one attribute per line in the stored
        // file.
        assertEquals("200 <html><h1>STATUS 200 : OK</html>", http("POST", "customers/6?NAME=Fay&CITY=Rome", null));
        assertEquals("Fay\nRome", item("6"));
        // Posting an existing id gives 409, and posting with no id gives 400.
        assertEquals("409 <html><h1>STATUS 409 : /mv/ws/customers/6 ITEM EXISTS</html>", http("POST", "customers/6?NAME=Gus", null));
        assertEquals("400 <html><h1>STATUS 400 : /mv/ws/customers ITEM-ID MISSING</html>", http("POST", "customers?NAME=Gus", null));
        // itemId is form-encoded "6 7"; item 6 takes only the new CITY and keeps NAME.
        assertEquals("200 <html><h1>STATUS 200 : OK</html>", http("PUT", "customers", "itemId=6+7&CITY=Oslo", "Content-Type", "application/x-www-form-urlencoded"));
        assertEquals("Fay\nOslo", item("6"));
        assertEquals("404 <html><h1>STATUS 404 : /mv/ws/customers/9  NOT FOUND</html>", http("PUT", "customers/9?NAME=Gus", null));
        MVConnection other = new MVConnection(InetAddress.getLoopbackAddress().getHostAddress(), s_mvServer.getPort(), "mvuser", "mvpass", false, false);
        other.logTo("DEMO", "demopass");
        // A read with an update lock on item 6, so the DELETE below gets 423 until this connection
        // closes.
        other.fileReadU("CUSTOMERS", "6");
        assertEquals("423 <html><h1>STATUS 423 : /mv/ws/customers/6 LOCKED</html>", http("DELETE", "customers/6", null));
        other.close();
        assertEquals("200 <html><h1>STATUS 200 : /mv/ws/customers/6 DELETED</html>", http("DELETE", "customers/6", null));
        assertEquals(null, item("6"));
        // Deleting the already deleted item gives 404.
        assertEquals("404 <html><h1>STATUS 404 : /mv/ws/customers/6  NOT FOUND</html>", http("DELETE", "customers/6", null));
    }

    @Test
    void j23JsonOutputBodiesAndErrors() throws Exception
    {
        // The accept parameter selects JSON, and members are separated by a tab in this output.
        assertEquals("200 [/mv/ws/getCustomer] {\"getCustomer\": {\"NAME\": \"Bob Jones\",\t\"CITY\": \"London\"}}", http("GET", "getCustomer?ID=2&accept=application/json", null));
        assertEquals("200 [/mv/ws/inCity] {\"inCity\": {\"IDS\": [\"1\",\"3\"]}}", http("GET", "inCity?CITY=Paris&accept=application/json", null));
        // a multivalue group repeats as often as its longest subvalued attribute has values
        assertEquals("<result>true</result>", run("call ws map-subroutine <function><name>cityIds</name><subroutine>CUSTOMERS.IN.CITY</subroutine><argument><name>CITY</name><input mode=\"simple\" type=\"xs:string\"/></argument>"
            + "<argument><name>IDS</name><output mode=\"dynamic-array\" type=\"element()\" dynamic-array-name=\"ids\"/></argument><dynamic-array name=\"ids\">" + ModuleJobsTest.GROUP + "</dynamic-array></function>"));
        // Two ids give two G entries, each with one S row whose B value is empty.
        assertEquals("200 [/mv/ws/cityIds] {\"cityIds\": {\"IDS\": {\"G\": [{\"S\":  [{\"A\": \"2\",\"B\": \"\"}]},{\"S\":  [{\"A\": \"5\",\"B\": \"\"}]}]}}}",
            http("GET", "cityIds?CITY=London&accept=application/json", null));
        // With JSON as the content type, JSON is the default without accept, and JSON input such
        // as {"ID": "3"} fills the dynamic array.
        System.setProperty("host.ws.content-type", "application/json");
        assertEquals("200 [/mv/ws/client] {\"client\": {\"NAME\": {\"NAME\": \"Carla Diaz\"},\t\"CITY\": \"Paris\"}}", http("GET", "client?ID=" + encode("{\"ID\": \"3\"}"), null));
        // Query results use their own indented JSON layout and carry no X-MV-Path header.
        assertEquals("200 {\"byCity\":\n\t[\n\t{\n\t\t\"FullName\": \"Dan Lee\", \n\t\t\"AGE\": \"52\"\n\t}\n\t]\n\t}", http("GET", "byCity?CITY=Berlin", null));
        // Until json-errors is set, an error stays XML with status 500; after it, the error is a
        // 200 JSON object with status and message.
        assertTrue(http("GET", "getCustomer?ID=9", null).startsWith("500 <error type=\"MVExecutionException\""));
        System.setProperty("host.ws.json-errors", "true");
        assertEquals("200 {\"getCustomer\": {}, \"status\" : \"error\", \"message\" : \"Customer 9 is not on file\"}", http("GET", "getCustomer?ID=9", null));
        // a name that only a later object of an array gives: its value comes second, after an empty one
        assertTrue(http("GET", "client?ID=" + encode("{\"rows\": [{\"NAME\": \"x\"}, {\"ID\": \"3\"}]}"), null).contains("\"message\" : \"Customer \u00fd3 is not on file\""));
        System.setProperty("host.ws.rest", "true");
        // In REST mode a bad selection gives a 500 HTML page.
        assertTrue(http("GET", "customers?select=" + encode("WITH NOPE = 1"), null).startsWith("500 <html><h1>"));
        assertEquals("200 <html><h1>STATUS 200 : OK</html>", http("POST", "customers/8", "{\"NAME\": \"Hal\", \"PHONE\": [\"1\", \"2\"], \"NOPE\": \"x\"}"));
        assertEquals("Hal\n\n\n\n\n\n1\u00fd2", item("8"));
    }
}
