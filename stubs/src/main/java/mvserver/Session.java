/* Part of the MV server stand-in (see README, stand-in 3): one client connection. It answers the
 * client library's requests (LOGON, LOGTO, READ with or without lock, WRITE, DELETE, RELEASE,
 * QUERY, CALL, PING); a QUERY is an MVAPI request (fields separated by attribute marks) or a TCL
 * line. A session starts in the MVSP account; its item locks go when it ends. */
package mvserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serves one socket: each request arrives as a serialized String[] whose first element names the
 * request, and each answer goes back as a String[] whose first element is "0" on success, or else
 * the Failure's code followed by its message, with any other exception answered as "1023". handle
 * deals with LOGON, LOGTO, PING, CALL and QUERY itself and hands every other request to item,
 * which asks the server for a lock on the item's path for all but an unlocked READ and answers
 * "-1" when that lock is refused. Files map onto folders under the server root, ACCOUNT/FILE/dict
 * and ACCOUNT/FILE/data, with items looked up by id inside them and MD a folder of the account
 * itself. The loop ends when reading a request or writing an answer throws, and the finally block
 * then calls releaseAll for this session.
 */
public class Session implements Runnable {

	static final String AM = MVFile.AM, VM = "\u00fd", SVM = "\u00fc", FB = "\u00fb";

	private final MVServer m_server;
	private final Socket m_socket;
	private final int m_number;
	private String m_user = "";
	private String m_account = "MVSP";
	private final Map<String, String> m_common = new HashMap<String, String>();

	Session(MVServer server, Socket socket, int number) {
		m_server = server;
		m_socket = socket;
		m_number = number;
	}

	public void run() {
		try (Socket socket = m_socket;
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			while (true) {
				String[] request = (String[]) in.readObject();
				String[] answer;
				try {
					answer = handle(request);
				}
				catch (Failure f) {
					answer = new String[] { String.valueOf(f.m_code), f.getMessage() };
				}
				catch (Exception e) {
					answer = new String[] { "1023", String.valueOf(e) };
				}
				out.writeObject(answer);
				out.reset();
				out.flush();
			}
		}
		catch (Exception e) {
			// the client went away
		}
		finally {
			m_server.releaseAll(this);
		}
	}

	/** The session's named common, kept until the next LOGTO. */
	public Map<String, String> common() {
		return m_common;
	}

	/** Reads an item of a file of the current account, null when the item is absent. */
	public String read(String file, String id) throws Failure, IOException {
		MVFile f = existing(file);
		return MVFile.read(f.m_data, id);
	}

	/** The ids of the items of a file that an AQL selection picks. */
	public List<String> select(String file, String selection) throws Failure, IOException {
		return new ArrayList<String>(new Query(existing(file), selection).select().keySet());
	}

	private String[] handle(String[] r) throws Failure, IOException {
		switch (r[0]) {
		case "LOGON":
			Properties users = new Properties();
			try (java.io.Reader reader = Files.newBufferedReader(m_server.m_root.resolve("users"))) {
				users.load(reader);
			}
			String password = r[2].contains(VM) ? r[2].substring(0, r[2].indexOf(VM)) : r[2];
			if (!password.equals(users.getProperty(r[1])))
				throw new Failure(1017, "Invalid user name or password: " + r[1]);
			m_user = r[1];
			return answer(MVServer.VERSION);
		case "LOGTO":
			Path account = m_server.m_root.resolve(r[1]);
			if (r[1].isEmpty() || !Files.isDirectory(account))
				throw new Failure(1007, "Account " + r[1] + " not found");
			String self = MVFile.read(account.resolve("MD"), r[1]);
			if (!r[2].equals(self == null ? "" : MVFile.attr(self, 2)))
				throw new Failure(1007, "Invalid password for account " + r[1]);
			m_account = r[1];
			m_common.clear();
			return answer();
		case "PING":
			return answer();
		case "CALL":
			String[] args = Arrays.copyOfRange(r, 2, r.length);
			call(r[1], args);
			return answer(args);
		case "QUERY":
			List<String> rows = new ArrayList<String>();
			List<String> columns = query(r[1], rows);
			rows.add(0, String.join(AM, columns));
			rows.add(0, "0");
			return rows.toArray(new String[0]);
		}
		return item(r);
	}

	/** READ (with a lock if r[3] is "1"), WRITE, DELETE, RELEASE: {"0", status, record}. */
	private String[] item(String[] r) throws Failure, IOException {
		MVFile file = file(r[1]);
		String id = r[2], key = file.m_data.resolve(id).toString();
		if (!file.m_exists)
			return answer("201", "");
		if (r[0].equals("READ") && r[3].equals("0") || m_server.lock(key, this)) {
			switch (r[0]) {
			case "READ":
				String record = MVFile.read(file.m_data, id);
				return answer(record == null ? "202" : "0", record == null ? "" : record);
			case "WRITE":
				MVFile.write(file.m_data, id, r[3]);
				m_server.unlock(key);
				return answer("0", "");
			case "DELETE":
				boolean deleted = Files.deleteIfExists(file.m_data.resolve(id));
				m_server.unlock(key);
				return answer(deleted ? "0" : "202", "");
			case "RELEASE":
				m_server.unlock(key);
				return answer("0", "");
			}
			throw new Failure(1015, "Unknown request " + r[0]);
		}
		return answer("-1", "");
	}

	private static String[] answer(String... values) {
		String[] answer = new String[values.length + 1];
		answer[0] = "0";
		System.arraycopy(values, 0, answer, 1, values.length);
		return answer;
	}

	/**
	 * A file by path: FILE, DICT FILE, DICT,DATA or ACCOUNT,DICT,DATA (an empty or "null" part is
	 * the other one), MD the master dictionary.
	 */
	MVFile file(String path) {
		String account = m_account, dict, data;
		boolean dictSection = path.toUpperCase().startsWith("DICT ");
		String[] p = (dictSection ? path.substring(5).trim() : path).split(",", -1);
		dict = p.length > 2 ? p[1] : p[0];
		data = p.length > 2 ? p[2] : p[p.length - 1];
		account = p.length > 2 ? p[0] : account;
		dict = dict.isEmpty() || dict.equals("null") ? data : dict;
		data = data.isEmpty() ? dict : data;
		Path root = m_server.m_root.resolve(account);
		if (data.equals("MD"))
			return new MVFile("MD", root.resolve("MD"), root.resolve("MD"), Files.isDirectory(root));
		Path dictFolder = root.resolve(dict).resolve("dict");
		return new MVFile(data, dictFolder, dictSection ? dictFolder : root.resolve(data).resolve("data"),
			Files.isDirectory(root.resolve(dict)) && Files.isDirectory(root.resolve(data)));
	}

	private MVFile existing(String path) throws Failure {
		MVFile file = file(path);
		if (!file.m_exists)
			throw new Failure(1018, "File " + path + " not found in account " + m_account);
		return file;
	}

	/** Answers a QUERY request: adds its rows, returns the names of its output columns. */
	private List<String> query(String request, List<String> rows) throws Failure, IOException {
		String[] f = request.split(AM, -1);
		List<String> none = Collections.emptyList();
		switch (f[0]) {
		case "MVAPI.QUERY.STREAM":
			return stream(f, rows);
		case "MVAPI.LISTADI":
			MVFile file = existing(field(f, 3));
			List<String> only = words(field(f, 6)), defaults = Query.defaults(file);
			for (String[] adi : Query.adis(file))
				if (only.isEmpty() || only.contains(adi[0]))
					rows.add(String.join(AM, adi[0], adi[1], Query.type(MVFile.attr(adi[2], 7)), "0",
						or(MVFile.attr(adi[2], 9), "L"), or(MVFile.attr(adi[2], 10), "10"), "1", "0", "0",
						defaults.contains(adi[0]) ? "1" : "0", MVFile.attr(adi[2], 4)));
			return none;
		case "MVAPI.LISTACCOUNTS":
			rows.addAll(folders(m_server.m_root));
			return none;
		case "MVAPI.LISTFILES":
			String account = or(field(f, 3), m_account);
			for (String name : folders(m_server.m_root.resolve(account)))
				if (!name.equals("MD"))
					rows.add(String.join(VM, account, name, name, "D"));
			return none;
		case "MVAPI.LISTSUBS":
			for (String name : MVFile.ids(m_server.m_root.resolve(m_account).resolve("MD"))) {
				boolean library = name.startsWith("MVSP.");
				if (name.toUpperCase().startsWith(field(f, 2).toUpperCase()) && (!library || field(f, 3).equals("true")))
					try {
						rows.add(describe(name));
					}
					catch (Failure e) {
						// not a catalogued subroutine
					}
			}
			return none;
		case "MVAPI.DESCRIBE.PROGRAM":
			try {
				rows.add(describe(field(f, 2)));
			}
			catch (Failure e) {
				rows.add(e.getMessage());
			}
			return none;
		}
		rows.addAll(tcl(request));
		return none;
	}

	/** MVAPI.QUERY.STREAM: FILEEXISTS, QUERY, DOC, COUNT, EXIST, CLEAR, VERSION, EXECUTE, CALL. */
	private List<String> stream(String[] f, List<String> rows) throws Failure, IOException {
		String verb = field(f, 2);
		List<String> columns = new ArrayList<String>();
		if (verb.equals("VERSION"))
			rows.add(MVServer.VERSION);
		else if (verb.equals("EXECUTE"))
			rows.addAll(tcl(String.join(AM, Arrays.copyOfRange(f, 2, f.length))));
		else if (verb.equals("CALL")) {
			String[] args = new String[Integer.parseInt(field(f, 9))];
			Arrays.fill(args, "");
			String[] given = String.join(AM, Arrays.copyOfRange(f, Math.min(20, f.length), f.length)).split(FB, -1);
			System.arraycopy(given, 0, args, 0, Math.min(given.length, args.length));
			call(field(f, 8), args);
			for (String usage : field(f, 10).split(VM)) {
				String[] u = usage.split(SVM);
				if (u.length > 1 && u[1].contains("O"))
					rows.add(args[Integer.parseInt(u[0]) - 1]);
			}
		}
		else if (verb.equals("FILEEXISTS"))
			rows.add(file(field(f, 3)).m_exists ? "1" : "0");
		else {
			MVFile file = existing(field(f, 3));
			Query query = new Query(file, field(f, 4) + " " + field(f, 5));
			for (int i = 7; i <= f.length; i++)
				query.m_ids.addAll(words(field(f, i)));
			Map<String, String> items = query.select();
			if (verb.equals("QUERY") || verb.equals("DOC")) {
				String names = field(f, 6);
				boolean typed = names.contains(VM);
				columns = query.columns(words(typed ? names.substring(0, names.indexOf(VM)) : names));
				for (Map.Entry<String, String> item : items.entrySet())
					rows.add(query.row(item.getKey(), item.getValue(), columns, typed));
			}
			else if (verb.equals("COUNT"))
				rows.add(String.valueOf(items.size()));
			else if (verb.equals("EXIST"))
				rows.add(items.isEmpty() ? "0" : "1");
			else if (verb.equals("CLEAR"))
				for (String id : items.keySet())
					Files.delete(file.m_data.resolve(id));
			else
				throw new Failure(1011, "Unknown sub-command " + verb);
		}
		return columns;
	}

	/** TCL: WHO, LIST and COUNT; anything else answers an error line. */
	private List<String> tcl(String line) throws IOException {
		List<String> out = new ArrayList<String>();
		String[] words = line.trim().split("\\s+", 3);
		String verb = words[0].toUpperCase();
		if (verb.equals("WHO"))
			out.add(m_number + " " + m_user + " " + m_account);
		else if ((verb.equals("LIST") || verb.equals("COUNT")) && words.length > 1)
			try {
				Query query = new Query(existing(words[1]), words.length > 2 ? words[2] : "");
				Map<String, String> items = query.select();
				List<String> columns = query.columns(Collections.<String>emptyList());
				if (verb.equals("LIST"))
					for (Map.Entry<String, String> item : items.entrySet())
						out.add(query.row(item.getKey(), item.getValue(), columns, false)
							.replace(AM, "  ").replace(VM, "]").replace(SVM, "\\"));
				out.add(items.size() + " Items " + (verb.equals("LIST") ? "listed." : "counted."));
			}
			catch (Failure e) {
				out.add("[" + e.m_code + "] " + e.getMessage());
			}
		else
			out.add("[3] Verb \"" + words[0] + "\" is not in the master dictionary.");
		return out;
	}

	/**
	 * Where a subroutine's binary item is, {account, file, program, catalog entry}: from its catalog
	 * entry in MD, or from a full path "ACCOUNT,FILE, PROGRAM" (no catalog entry).
	 */
	private String[] locate(String name) throws Failure, IOException {
		if (name.contains(",")) {
			String[] p = name.split(",");
			return new String[] { p[0].trim(), p[1].trim(), p[p.length - 1].trim(), "" };
		}
		String entry = MVFile.read(m_server.m_root.resolve(m_account).resolve("MD"), name);
		if (entry == null)
			throw new Failure(1002, "ERROR: DOES NOT EXIST IN THE MASTER DICTIONARY OF THIS ACCOUNT");
		String[] pointer = MVFile.attr(entry, 4).trim().split("\\s+");
		if (!MVFile.attr(entry, 1).equals("V") || pointer.length != 2)
			throw new Failure(1002, "ERROR: NOT A CATALOGED SUBROUTINE");
		return new String[] { m_account, pointer[0], pointer[1], entry };
	}

	private Subroutine program(String[] where) throws Failure, IOException {
		Path file = m_server.m_root.resolve(where[0]).resolve(where[1]);
		if (!Files.isDirectory(file))
			throw new Failure(1002, "ERROR: UNABLE TO OPEN DICT" + VM + where[1]);
		String binary = MVFile.read(file.resolve("dict"), where[2]);
		try {
			if (binary != null)
				return (Subroutine) Class.forName(MVFile.attr(binary, 1)).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException | ClassCastException e) {
			// not a subroutine class
		}
		throw new Failure(1002, "ERROR: NOT A BINARY ITEM");
	}

	/** The catalog row: name, file, program, type, argument count, precision, optimize, argument names. */
	private String describe(String name) throws Failure, IOException {
		String[] where = locate(name);
		program(where);
		return String.join(AM, name, where[1], where[2], MVFile.attr(where[3], 2), MVFile.attr(where[3], 3),
			MVFile.attr(where[3], 5), MVFile.attr(where[3], 6), MVFile.attr(where[3], 7));
	}

	/** Calls a catalogued subroutine by name or full path; both call paths come here. */
	private void call(String name, String[] args) throws Failure, IOException {
		Subroutine subroutine = program(locate(name));
		try {
			subroutine.call(args, this);
		}
		catch (Failure e) {
			throw e;
		}
		catch (Exception e) {
			throw new Failure(1020, name + ": " + e);
		}
	}

	private static String field(String[] fields, int n) {
		return n <= fields.length ? fields[n - 1] : "";
	}

	private static List<String> words(String text) {
		return Arrays.stream(text.trim().split("\\s+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
	}

	private static String or(String value, String otherwise) {
		return value.isEmpty() ? otherwise : value;
	}

	private static List<String> folders(Path folder) throws IOException {
		try (Stream<Path> list = Files.list(folder)) {
			return list.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted()
				.collect(Collectors.toList());
		}
	}
}
