package com.drabenix.server.datasources.mv.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;
import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.MVAccountOrPasswordException;
import com.drabenix.error.xdmsds.MVNetworkException;
import com.drabenix.error.xdmsds.MVUserOrPasswordException;
import com.drabenix.server.dataobjects.mv.types.DatabaseType;
import com.drabenix.server.datasources.mv.MVExceptionFactory;
import com.drabenix.server.datasources.mv.MVTestServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Properties;

import mvserver.MVServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class MVConnectionFactoryTest
{
    @TempDir
    static Path s_data;

    static MVServer s_server;

    @BeforeAll
    static void startServer() throws IOException
    {
        s_server = MVTestServer.start(s_data);
    }

    @AfterAll
    static void stopServer() throws IOException
    {
        s_server.close();
    }

    /** Connects with the URL and properties a data source builds for a server on this machine. */
    private static MVConnection connect(int port, String password) throws MVException
    {
        Properties properties = new Properties();
        properties.setProperty("host", "localhost");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("username", "mvuser");
        properties.setProperty("password", password);
        properties.setProperty("MVSP_CLIENT_APPNAME", "TL_XDMS_MV_ADAPTER");
        properties.setProperty("sslConnect", "false");
        // The URL has the form jdbc:mv:<type>:localhost:<port>, and the host and port properties
        // repeat the same values.
        return MVConnectionFactory.newInstance(DatabaseType.D3, "jdbc:mv:" + DatabaseType.D3 + ":localhost:" + port,
            properties);
    }

    @Test
    void connectsAndLogsToTheAccount() throws Exception
    {
        MVConnection connection = connect(s_server.getPort(), "mvpass");
        // CUSTOMERS is read only after logTo switches to DEMO, and attribute 1 of item "1" holds
        // the customer's name.
        connection.logTo("DEMO", "demopass");
        assertEquals("Ann Smith", MVString.extract(connection.fileRead("CUSTOMERS", "1"), 1));
        connection.close();
    }

    @Test
    void failuresBecomeThePluginsErrors() throws Exception
    {
        assertInstanceOf(MVUserOrPasswordException.class, error(() -> connect(s_server.getPort(), "wrong")));

        MVConnection connection = connect(s_server.getPort(), "mvpass");
        assertInstanceOf(MVAccountOrPasswordException.class, error(() -> connection.logTo("DEMO", "wrong")));
        // An account that does not exist maps to the same exception as a wrong account password,
        // so the error alone does not tell which of the two failed.
        assertInstanceOf(MVAccountOrPasswordException.class, error(() -> connection.logTo("NOSUCH", "")));
        connection.close();

        int port;
        // The port is bound on loopback and released when the try ends, so it very likely has no
        // listener, and the connection fails with a network error.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = socket.getLocalPort();
        }
        assertInstanceOf(MVNetworkException.class, error(() -> connect(port, "mvpass")));
    }

    private static TLException error(Executable call)
    {
        // assertThrows fails the test if the call succeeds or throws another type; the MVException
        // it returns is passed to the factory singleton.
        return MVExceptionFactory.getInstance().create(assertThrows(MVException.class, call));
    }
}
