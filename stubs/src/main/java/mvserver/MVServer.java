/* MV server stand-in (see README, stand-in 3): a small MultiValue database server for the client
 * library stand-in com.bramemex.mvapi, listening on loopback only. Start it with
 *   java -cp <classes> mvserver.MVServer <port> <data folder>
 * The data folder holds "users" (user=password lines) and one folder per account: MD (the master
 * dictionary: the account's own item, attribute 2 its password; catalog entries of subroutines)
 * and one folder per file with dict/ and data/, one text file per item, one attribute per line. */
package mvserver;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MVServer implements Closeable {

	static final String VERSION = "MV server stand-in 1.0";

	final Path m_root;
	private final ServerSocket m_socket;
	private final Map<String, Session> m_locks = new HashMap<String, Session>();
	private int m_sessions;

	private MVServer(int port, Path root) throws IOException {
		m_root = root;
		m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		MVServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("MV server listening on " + server.m_socket.getLocalSocketAddress() + " over " + args[1]);
	}

	/** Starts a server over a data folder on a loopback port (0 for any free one). */
	public static MVServer start(int port, Path dataFolder) throws IOException {
		MVServer server = new MVServer(port, dataFolder);
		new Thread(server::accept, "mvserver-" + server.getPort()).start();
		return server;
	}

	public int getPort() {
		return m_socket.getLocalPort();
	}

	private void accept() {
		try {
			while (true) {
				Socket socket = m_socket.accept();
				socket.setTcpNoDelay(true);
				Thread session = new Thread(new Session(this, socket, ++m_sessions));
				session.setDaemon(true);
				session.start();
			}
		}
		catch (IOException e) {
			// closed
		}
	}

	/** Takes the lock of an item; false when another session holds it. */
	synchronized boolean lock(String item, Session session) {
		Session owner = m_locks.putIfAbsent(item, session);
		return owner == null || owner == session;
	}

	synchronized void unlock(String item) {
		m_locks.remove(item);
	}

	synchronized void releaseAll(Session session) {
		m_locks.values().removeIf(owner -> owner == session);
	}

	public void close() throws IOException {
		m_socket.close();
	}
}
