/*
 * Drives the host's start program against an MV test server started on a temporary data directory,
 * issuing text commands through HostMain.run and checking the XML or error text each one returns.
 * One MV server and one host are shared by every test through static fields set in start(), so
 * data sources and collections made by one test remain for the others. Sample descriptors are
 * copied with a text replaced by xml(), and demo() reaches the MVDataSource behind the demo data
 * source for direct connection checks.
 */
package com.drabenix.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.MVNetworkException;
import com.drabenix.server.datasources.mv.MVDataSource;
import com.drabenix.server.datasources.mv.MVTestServer;
import com.drabenix.server.datasources.mv.engine.FileSystemMultivalueEngine;
import com.drabenix.server.datasources.mv.engine.NativeMultivalueEngine;
import com.drabenix.server.datasources.mv.module.MVGlobalFunctions;
import com.drabenix.server.datasources.mv.plugin.MVPlugin;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.xquery.event.Notifications;
import com.drabenix.xquery.module.XQueryModules;
import com.bramemex.mvapi.MVConnection;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import mvserver.MVServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the host's data sources and collections, run through the start program on the sample MV data. */
class HostJobsTest
{
    /**
     * JUnit fills this static directory once for the class, so the MV data, the host home and
     * every copied descriptor share one tree.
     */
    @TempDir
    static Path s_temp;
    private static MVServer s_mvServer;
    private static HostMain s_host;
    /**
     * The text returned by the first start, kept so j1 can check which plugin was loaded.
     */
    private static String s_started;

    @BeforeAll
    static void start() throws Exception
    {
        // The MV server's port is read back with getPort, which is why the sample descriptors are
        // rewritten rather than used as they are.
        s_mvServer = MVTestServer.start(s_temp.resolve("mvdata"));
        // Must be set before HostMain is built, so the host's home, and every admin file the tests
        // read, lands under the temporary directory.
        System.setProperty("tigerlogic.home", s_temp.resolve("home").toString());
        s_host = new HostMain();
        s_started = s_host.start();
        // Every occurrence of 9000 in the sample becomes the live port; a reply starting with
        // instance-data means the data source was accepted.
        assertTrue(run("datasource demo " + xml("demo", "stubs/host/demo-datasource.xml", "9000", "" + s_mvServer.getPort())).startsWith("<instance-data"));
    }

    @AfterAll
    static void stop() throws IOException
    {
        s_mvServer.close();
    }

    /** A copy of a sample file with one text replaced. */
    private static String xml(String name, String sample, String from, String to) throws IOException
    {
        // Each copy is named after the first argument, so reusing a name, as both "down" commands
        // do, overwrites the earlier copy.
        Path file = s_temp.resolve(name + ".xml");
        // String.replace swaps every occurrence of the text, not only the first.
        Files.writeString(file, Files.readString(Paths.get(sample)).replace(from, to));
        return file.toString();
    }

    private static String run(String command)
    {
        return s_host.run(command);
    }

    private static MVDataSource demo() throws TLException
    {
        // Server returns a wrapper; the cast holds only while the delegate behind it is an
        // MVDataSource.
        return (MVDataSource) Server.getDatasource("demo").getDelegatingDataSource();
    }

    @Test
    void j1StartDeploysTheAdapterAndRegistersTheGlobalModule() throws Exception
    {
        // The start output names each loaded plugin, so finding MVPlugin shows the adapter was
        // picked up.
        assertTrue(s_started.contains("<plugin>" + MVPlugin.class.getName() + "</plugin>"));
        assertTrue(Server.getInstance().getHomeFile("admin/adapters/Multivalue.xml").exists());
        assertTrue(XQueryModules.getModules().contains(MVGlobalFunctions.getInstance()));
        // With no engine property set, the file-system engine is used and its jars path is derived
        // from the host home.
        assertTrue(MVPlugin.getMultivalueEngine() instanceof FileSystemMultivalueEngine);
        assertEquals(s_temp.resolve("home") + "/libs/server/", MVPlugin.getMultivalueEngine().getJarsPath());
        // The native engine takes its jars path from XDMS_DIR instead, with libs/server/ appended.
        System.setProperty("XDMS_DIR", "/opt/xdms");
        assertEquals("/opt/xdms/libs/server/", NativeMultivalueEngine.getInstance().getJarsPath());
        // the next start finds the adapter deployed, and loads the data sources saved under it through its factory
        Path deployed = Server.getInstance().getHomeFile("admin/adapters/Multivalue.xml").toPath();
        // Marks the deployed adapter so the second start can be seen to keep the file rather than
        // deploy it again.
        Files.writeString(deployed, Files.readString(deployed).replace("<description>", "<description>Kept: "));
        Path saved = Server.getInstance().getHomeFile("admin/data-sources/Multivalue").toPath();
        // A second descriptor in the saved folder checks that start loads each saved data source,
        // not only one created by command.
        Files.copy(saved.resolve("demo.xml"), saved.resolve("again.xml"));
        new HostMain().start();
        assertTrue(Files.readString(deployed).contains("<description>Kept: "));
        assertTrue(Server.getDatasource("again").getDelegatingDataSource() instanceof MVDataSource);
    }

    @Test
    void j24VendorsAreListedOnceTheAdapterIsDeployed() throws Exception
    {
        // list-vendors works here because start() has already deployed the adapter.
        String vendors = run("call global list-vendors");
        assertTrue(vendors.contains(":vendor xmlns:tig=\"http://www.rainingdata.com/TigerLogic/namespaces/tig\" default-port=\"9000\">D3</tig:vendor>"), vendors);
        // Splitting on the closing tag gives one part more than there are vendor elements, since
        // the closing result text follows the last one: three parts means two vendors.
        assertEquals(3, vendors.split("</tig:vendor>").length);
        // on the native engine, once the startup profile names the client library's jar
        Path profile = Server.getInstance().getHomeFile("config/startup_profile.xml").toPath();
        String original = Files.readString(profile);
        // host.engine=Native switches to the native engine, which lists no vendors until the
        // startup profile puts the client library's jar on the class path.
        System.setProperty("host.engine", "Native");
        try {
            assertEquals("<result></result>", run("call global list-vendors"));
            Files.writeString(profile, original.replace("</class-path-root>", "<class-path-entry>mvapi.jar</class-path-entry></class-path-root>"));
            assertEquals(vendors, run("call global list-vendors"));
        } finally {
            // The property and profile are restored even when an assertion fails, since later
            // tests share the host.
            System.clearProperty("host.engine");
            Files.writeString(profile, original);
        }
    }

    @Test
    void j2DataSourceConfigurationIsValidatedAndSaved() throws Exception
    {
        // A zero port is saved as the default port 9000.
        String saved = run("datasource zero " + xml("zero", "stubs/host/demo-datasource.xml", "<database-port>9000", "<database-port>0"));
        assertTrue(saved.contains("<database-port>9000</database-port>"));
        // The stored password is the encrypted form of the sample's mvpass, unless
        // encrypt-password is false as in the next descriptor.
        assertTrue(saved.contains("<password>" + MVEncryption.encrypt("mvpass") + "</password>"));
        assertTrue(saved.contains("<name xmlns=\"\">list-accounts</name>"));
        String plain = run("datasource plain " + xml("plain", "stubs/host/demo-datasource.xml", "<password>", "<encrypt-password>false</encrypt-password><password>"));
        assertTrue(plain.contains("<password>mvpass</password>"));
        // A minimum of nine connections is rejected with DatasourceCreationException.
        String minmax = run("datasource minmax " + xml("minmax", "stubs/host/demo-datasource.xml", "<minimum-connections>0", "<minimum-connections>9"));
        assertTrue(minmax.startsWith("<error type=\"DatasourceCreationException\""), minmax);
    }

    @Test
    void j3ConnectionsAreDirectAndAServerNotListeningIsAnError() throws Exception
    {
        ServerRuntime runtime = ServerRuntime.getInstance();
        // The demo data source reaches the live server, and its connections are opened directly
        // rather than taken from a pool.
        assertTrue(demo().isConnectable());
        MVConnection connection = demo().getConnection(runtime);
        assertFalse(connection.isConnectionPooled());
        // Invalidating first checks that closeConnection still closes a connection that was
        // invalidated.
        demo().invalidate(1006);
        demo().closeConnection(runtime, connection);
        assertTrue(connection.isClosed());
        // Port 1 has no MV server listening, so the down data source is registered but each
        // connection attempt fails with MVNetworkException.
        run("datasource down " + xml("down", "stubs/host/demo-datasource.xml", "9000", "1"));
        MVDataSource down = (MVDataSource) Server.getDatasource("down").getDelegatingDataSource();
        assertThrows(MVNetworkException.class, () -> down.getConnection(runtime));
    }

    @Test
    void j4SessionsFollowTheEngineType()
    {
        // The default file-system engine gives a file-system session; the native engine gives the
        // data source's own local session.
        assertEquals("<session type=\"com.drabenix.server.datasources.file.manage.FileSystemLocalSession\"/>", run("session demo"));
        System.setProperty("host.engine", "Native");
        try {
            assertTrue(run("session demo").contains("MVDataSource$MVLocalSession"));
        } finally {
            System.clearProperty("host.engine");
        }
    }

    @Test
    void j5StorageDataIsValidated() throws Exception
    {
        // An unknown file name fails collection creation, with the MV file error nested inside the
        // collection error.
        String missing = run("collection nofile demo " + xml("nofile", "stubs/host/customers.xml", "CUSTOMERS", "NOPE"));
        assertTrue(missing.startsWith("<error type=\"CollectionException\"") && missing.contains("<error type=\"MVFileException\""), missing);
        // An unexpected element inside storage-data is rejected as invalid content.
        String extra = run("collection extra demo " + xml("extra", "stubs/host/customers.xml", "</storage-data>", "<bogus/></storage-data>"));
        assertTrue(extra.startsWith("<error type=\"InvalidContentStorageDataException\""), extra);
        // no account: the data source's default account logs on, with its password decrypted
        String orders = run("collection orders demo " + xml("orders", "stubs/host/customers.xml", "account-name=\"DEMO\" dict-name=\"CUSTOMERS\" password=\"demopass\">CUSTOMERS", "dict-name=\"ORDERS\">ORDERS"));
        assertTrue(orders.contains("name=\"TOTAL\""), orders);
    }

    @Test
    void j6CollectionsAreCreatedFromTheDictionaryAndSaved() throws Exception
    {
        // The collection's nodes come from the CUSTOMERS dictionary, including the
        // PHONE.TYPE_GROUP group node.
        String created = run("collection customers demo stubs/host/customers.xml");
        assertTrue(created.contains("name=\"PHONE.TYPE_GROUP\"") && created.contains("name=\"SINCE\""), created);
        String descriptor = Files.readString(Server.getInstance().getHomeFile("admin/collections/customers.xml").toPath());
        // The saved collection descriptor records ADI numbers and leaves out the account password.
        assertTrue(descriptor.contains("<adi-number>5</adi-number>") && !descriptor.contains("demopass"));
        String partial = run("collection partial demo " + xml("partial", "stubs/host/customers.xml", "<include>*</include>", "<include>NAME</include><include>NOSUCH</include>"));
        // Including a name the dictionary lacks gives a warning, not an error, and only the named
        // fields become nodes.
        assertTrue(partial.startsWith("<warning type=\"IncludeAdiNameWarning\">") && !partial.contains("name=\"CITY\""), partial);
        // a view (SHORT: NAME and CITY) of a file of the default account; storage data without field names
        String view = run("collection view demo " + xml("view", "stubs/host/customers.xml", "account-name=\"DEMO\" dict-name=\"CUSTOMERS\" password=\"demopass\">CUSTOMERS</file-name>\n  <field-names>",
            "dict-name=\"CUSTOMERS\">CUSTOMERS</file-name>\n  <field-names use-view=\"SHORT\">"));
        assertTrue(view.contains("name=\"CITY\"") && !view.contains("name=\"AGE\""), view);
        // Storage data without field names still creates a collection.
        assertTrue(run("collection bare demo " + xml("bare", "stubs/host/customers.xml", "<field-names><include>*</include></field-names>", "")).startsWith("<collection name=\"bare\""));
        // an existing collection whose server does not answer: notified, then the error
        Files.writeString(Server.getInstance().getHomeFile("admin/collections/unreachable.xml").toPath(),
            descriptor.replace("<data-source>demo</data-source>", "<data-source>down</data-source>"));
        // Recreated here so this test does not depend on j3 having made the down data source.
        run("datasource down " + xml("down", "stubs/host/demo-datasource.xml", "9000", "1"));
        assertTrue(run("count unreachable").startsWith("<error type=\"MVNetworkException\""));
        // The notification names both the collection and the file it maps.
        assertTrue(Notifications.getNotified().stream().anyMatch(n -> n.contains("Unable to connect to the MultiValue server for collection tig:///unreachable") && n.contains("file=CUSTOMERS")));
    }

    @Test
    void j7AlteringRebuildsTheNodeDefinitions() throws Exception
    {
        // Creating again under an existing name alters the collection, rebuilding its nodes from
        // the new include list.
        run("collection altered demo stubs/host/customers.xml");
        String altered = run("collection altered demo " + xml("alter", "stubs/host/customers.xml", "<include>*</include>", "<include alias=\"customer\">NAME</include><include>AGE</include>"));
        assertTrue(altered.contains("name=\"customer\"") && !altered.contains("name=\"CITY\""), altered);
        // Document 2's NAME now appears under the alias customer, followed by AGE.
        assertTrue(run("doc altered 2").contains("<customer><value><subvalue>Bob Jones</subvalue></value></customer><AGE>"));
    }

    @Test
    void j8DocumentsAreReadOneAllOrRestricted() throws Exception
    {
        run("collection read demo stubs/host/customers.xml");
        String one = run("doc read 1");
        assertTrue(one.contains("<SINCE><value><subvalue>2015-03-14</subvalue></value></SINCE>"), one);
        assertTrue(one.contains("<PHONE.TYPE_GROUP><PHONE.TYPE><value><subvalue>WORK</subvalue></value></PHONE.TYPE><PHONE><value><subvalue>555-0102</subvalue>"), one);
        // Counting the parts split on the element name, minus one, gives the number of documents:
        // five in all, one when key 4 is given.
        assertEquals(5, run("query read").split("<CUSTOMERS>").length - 1);
        assertEquals(1, run("query read 4").split("<CUSTOMERS>").length - 1);
        // Conditions take field names or paths such as AGE/value, joined with and or or.
        String paris = run("where read CITY = Paris and AGE/value < 30");
        assertTrue(paris.contains("Carla Diaz") && !paris.contains("Ann Smith"), paris);
        assertEquals(3, run("where read BALANCE >= 300 or CITY = Berlin").split("<CUSTOMERS>").length - 1);
        // a value holding a double quote stays one value of the query
        assertEquals("<documents></documents>", run("where read CITY = Par\"is"));
        // A key with no item fails as a next-result error.
        assertTrue(run("doc read 99").startsWith("<error type=\"MultidimDatabaseNextResultErrorException\""));
        // two dictionary items on one attribute, of different types: each value is checked against its own type
        Path code = s_temp.resolve("mvdata/DEMO/CUSTOMERS/dict/CITY.CODE");
        // Written straight into the dictionary folder of the MV data, so the item exists before
        // the collection is created.
        Files.writeString(code, "A\n2\nCity code\n\n\n\n\n\nR\n5\n");
        run("collection codes demo " + xml("codes", "stubs/host/customers.xml", "<include>*</include>", "<include type=\"xs:int\">CITY.CODE</include><include>CITY</include>"));
        String codes = run("doc codes 1");
        // Deleted before the assertion, so a failing check still leaves the shared dictionary as
        // the other tests expect.
        Files.delete(code);
        // Paris is not an xs:int, so it is marked invalid under CITY.CODE while staying a plain
        // subvalue under CITY.
        assertTrue(codes.contains("<CITY.CODE><value><invalid>Paris</invalid></value></CITY.CODE><CITY><value><subvalue>Paris</subvalue>"), codes);
    }

    @Test
    void j9CountExistsAndClear() throws Exception
    {
        run("collection clearme demo stubs/host/customers.xml");
        // exists checks item keys: 3 is present, 9 is not.
        assertEquals("<exists>true</exists>", run("exists clearme 3"));
        assertEquals("<exists>false</exists>", run("exists clearme 9"));
        // Unlike the orders collection of j5, this copy keeps an account and password while
        // targeting ORDERS.
        run("collection orders9 demo " + xml("orders9", "stubs/host/customers.xml", "account-name=\"DEMO\" dict-name=\"CUSTOMERS\" password=\"demopass\">CUSTOMERS", "account-name=\"DEMO\" password=\"demopass\" dict-name=\"ORDERS\">ORDERS"));
        assertEquals("<count>3</count>", run("count orders9"));
        // clear empties the collection, so the count drops from three to zero.
        run("clear orders9");
        assertEquals("<count>0</count>", run("count orders9"));
    }

    @Test
    void j10DeleteIsRefused()
    {
        run("collection del demo stubs/host/customers.xml");
        // Deleting a document is refused with a data source error.
        assertTrue(run("delete del 1").startsWith("<error type=\"DataSourceFileDeleteException\""));
    }

    @Test
    void j28OlderCollectionDescriptorsAreUpgraded() throws Exception
    {
        Path older = Server.getInstance().getHomeFile("admin/collections/older.xml").toPath();
        // A descriptor in the older format, placed directly in the collections folder.
        Files.copy(Paths.get("stubs/host/older-collection.xml"), older);
        // Before upgrade the older descriptor cannot be used, and reading it fails with
        // ClassCastException.
        assertTrue(run("doc older 2").startsWith("<error type=\"ClassCastException\""));
        // upgrade rewrites the older descriptors and reports progress and the outcome; total
        // counts the descriptors found needing it.
        assertEquals("<upgrade database=\"xdms\"><progress done=\"0\" total=\"1\"/><end success=\"true\"/></upgrade>", run("upgrade"));
        // The rewritten storage annotation carries the ADI number, the read-only flag and the
        // field number.
        assertTrue(Files.readString(older).contains("mv.MVNodeStorageAnnotation\"><adi-number>1</adi-number><read-only>false</read-only><field-number>7</field-number>"));
        assertEquals("<documents><CUSTOMERS><NAME><value><subvalue>Bob Jones</subvalue></value></NAME></CUSTOMERS></documents>", run("doc older 2"));
        // a descriptor whose name has an apostrophe is rewritten too
        Path named = older.resolveSibling("o'brien.xml");
        Files.copy(Paths.get("stubs/host/older-collection.xml"), named);
        // The total is 1 again, so older.xml, already rewritten, is not counted a second time.
        assertEquals("<upgrade database=\"xdms\"><progress done=\"0\" total=\"1\"/><end success=\"true\"/></upgrade>", run("upgrade"));
        assertTrue(Files.readString(named).contains("<adi-number>1</adi-number>"));
        // an ADI number that does not parse: the listener is told of the failure
        Files.writeString(older.resolveSibling("unparsed.xml"), Files.readString(Paths.get("stubs/host/older-collection.xml")).replace("adi-number=\"1\"", "adi-number=\"one\""));
        // An ADI number that does not parse makes the upgrade end with success false.
        assertTrue(run("upgrade").endsWith("<end success=\"false\"/></upgrade>"));
    }
}
