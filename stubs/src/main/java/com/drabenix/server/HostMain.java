// Start program of the host server stand-in: sets up the host home, loads and starts the plug-ins named in its
// config/plugins.xml, then runs typed commands, one a line, and prints each result as XML (see README).
package com.drabenix.server;

import com.drabenix.error.TLException;
import com.drabenix.error.server.InvalidContentStorageDataException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.database.upgrade.DatabaseUpgrade;
import com.drabenix.server.database.upgrade.DatabaseUpgradeListener;
import com.drabenix.server.dataobjects.CollectionDescriptor;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.datasources.AbstractDataSource;
import com.drabenix.server.datasources.CollectionDataSource;
import com.drabenix.server.datasources.CollectionDataSourceParameters;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.datasources.DataSourceEntry;
import com.drabenix.server.datasources.DataSourceFile;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.DocumentId;
import com.drabenix.server.names.Id;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.plugin.AbstractAdapterPlugin;
import com.drabenix.server.security.Permissible;
import com.drabenix.server.security.PermissibleFactory;
import com.drabenix.server.security.TLSGrantList;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharString;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.common.MetaNodeSelection;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.io.ArgumentSequence;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.io.ProxySequence;
import com.drabenix.xquery.io.pushdown.Restrictable;
import com.drabenix.xquery.io.pushdown.SimpleRestriction;
import com.drabenix.xquery.module.BuiltInModule;
import com.drabenix.xquery.module.XQueryModules;
import com.drabenix.xquery.operator.Operator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class HostMain {
	private static final String ADAPTER = "Multivalue";
	private static final String UPGRADE = "com.drabenix.server.datasources.mv.database.upgrade.MVNodeStorageAnnotationUpgrade";
	private final ServerRuntime m_runtime = ServerRuntime.getInstance();
	private final Server m_server = Server.getInstance();

	/** Usage: java -Dtigerlogic.home=HOME com.drabenix.server.HostMain; commands are read from standard input. */
	public static void main(String[] args) throws Exception {
		PrintStream out = System.out;
		System.setOut(System.err); // what plug-ins print goes to the log, as on a server
		HostMain host = new HostMain();
		out.println(host.start());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				out.println(host.run(line.trim()));
			}
		}
		System.exit(0); // ends the web service's threads too
	}

	/** Sets up the host home and starts the plug-ins of config/plugins.xml (MVPlugin when it names none). */
	public String start() throws Exception {
		for (String folder : new String[] { "config", "libs/server", "admin/adapters", "admin/data-sources", "admin/collections" }) {
			m_server.getHomeFile(folder).mkdirs();
		}
		File plugins = m_server.getHomeFile("config/plugins.xml");
		if (!plugins.exists()) {
			Files.writeString(plugins.toPath(), "<plugins>\n</plugins>\n");
			Files.writeString(m_server.getHomeFile("config/startup_profile.xml").toPath(),
				"<startup-profile>\n  <class-path-root root-directory=\"libs/server\">\n  </class-path-root>\n</startup-profile>\n");
		}
		NodeList names = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(plugins).getElementsByTagName("plugin");
		List<String> classes = new ArrayList<String>();
		for (int i = 0; i < names.getLength(); i++) {
			classes.add(names.item(i).getTextContent().trim());
		}
		if (classes.isEmpty()) {
			classes.add("com.drabenix.server.datasources.mv.plugin.MVPlugin");
		}
		StringBuilder result = new StringBuilder("<started engine=\"" + m_server.getContextFactory().type() + "\">");
		for (String name : classes) {
			((AbstractAdapterPlugin) Class.forName(name).getDeclaredConstructor().newInstance()).startup();
			result.append("<plugin>").append(name).append("</plugin>");
		}
		return result.append("</started>").toString();
	}

	/** Runs one command line and gives its result, or the error it ended in, as XML. */
	public String run(String line) {
		String[] words = line.split("\\s+");
		int logged = m_runtime.getLog().size();
		String result;
		try {
			result = command(words, line);
		} catch (Exception e) {
			result = error(e);
		}
		StringBuilder warnings = new StringBuilder();
		for (TLException warning : m_runtime.getLog().subList(logged, m_runtime.getLog().size())) {
			warnings.append("<warning type=\"").append(warning.getClass().getSimpleName()).append("\">").append(escape(warning.getMessage())).append(warning.getCause() != null ? error(warning.getCause()) : "").append("</warning>");
		}
		return warnings + result;
	}

	private String command(String[] w, String line) throws Exception {
		switch (w[0]) {
		case "datasource":
			return dataSource(w[1], new File(w[2]));
		case "collection":
			return collection(w[1], w[2], new File(w[3]));
		case "doc":
			return documents(collection(w[1]).openFile(m_runtime, w.length > 2 ? documentId(w[1], w[2]) : new CollectionId(w[1]), new CollectionDataSourceParameters()).query(m_runtime, LoadOptions.DEFAULT, 0), null);
		case "query":
			return documents(w.length > 2 ? collection(w[1]).query(m_runtime, new InternalEntryId(documentId(w[1], w[2])), null).loadDocument(m_runtime, LoadOptions.DEFAULT)
				: collection(w[1]).query(m_runtime, new InternalEntryId(new CollectionId(w[1])), null).loadCollection(m_runtime, LoadOptions.DEFAULT), null);
		case "where":
			return documents(collection(w[1]).openFile(m_runtime, new CollectionId(w[1]), new CollectionDataSourceParameters()).query(m_runtime, LoadOptions.DEFAULT, 0), w);
		case "count":
			return "<count>" + collection(w[1]).documentCount(m_runtime, false) + "</count>";
		case "exists":
			return "<exists>" + collection(w[1]).documentExists(m_runtime, documentId(w[1], w[2])) + "</exists>";
		case "clear":
			collection(w[1]).clear(m_runtime);
			return "<cleared collection=\"" + w[1] + "\"/>";
		case "delete":
			DataSourceFile file = collection(w[1]).openFile(m_runtime, w.length > 2 ? documentId(w[1], w[2]) : new CollectionId(w[1]), new CollectionDataSourceParameters());
			file.delete(m_runtime, w.length == 2);
			return "<deleted collection=\"" + w[1] + "\"/>";
		case "session":
			return "<session type=\"" + dataSource(w[1]).getLocalSessionFactory().createLocalSession(null).getClass().getName() + "\"/>";
		case "call":
			String[] parts = line.split("\\s+", 4);
			return call(w[1], w[2], parts.length > 3 ? parts[3] : "");
		case "groups":
			System.setProperty("host.groups", w.length > 1 ? w[1] : System.getProperty("host.groups", "admin"));
			return "<groups>" + System.getProperty("host.groups") + "</groups>";
		case "grant":
		case "revoke":
			return permission(w);
		case "http":
			return "<http port=\"" + WebServiceHandler.start(Integer.parseInt(w[1])) + "\" uri=\"" + System.getProperty("host.ws.uri", "/mv") + "\"/>";
		case "upgrade":
			return upgrade();
		default:
			throw new IllegalArgumentException("unknown command: " + w[0]);
		}
	}

	/** Runs the plug-in's upgrade of the saved descriptors; the result is what its listener was told. */
	private String upgrade() throws Exception {
		final StringBuilder result = new StringBuilder();
		((DatabaseUpgrade) Class.forName(UPGRADE).getDeclaredConstructor().newInstance()).upgrade("xdms", new DatabaseUpgradeListener() {
			public void begin(String database) {
				result.append("<upgrade database=\"").append(database).append("\">");
			}

			public void onProgressUpdate(int done, int total) {
				result.append("<progress done=\"").append(done).append("\" total=\"").append(total).append("\"/>");
			}

			public void end(boolean success) {
				result.append("<end success=\"").append(success).append("\"/></upgrade>");
			}
		});
		return result.toString();
	}

	/** Creates the data source through the adapter's factory, or reconfigures it; either way its configuration is validated and saved. */
	private String dataSource(String name, File instanceXml) throws Exception {
		Adapter adapter = new Adapter(ADAPTER);
		DataSourceInstanceData data;
		try (Reader in = new FileReader(instanceXml)) {
			data = (DataSourceInstanceData) adapter.read("instance-data-object", in);
		}
		DataSourceEntry entry = Server.findDatasource(name);
		DataSource dataSource = entry == null ? adapter.createDataSource(name, data, false) : entry.getDelegatingDataSource();
		dataSource.setInstanceData(dataSource.validateDataSourceConfiguration(data));
		((AbstractDataSource) dataSource).getDataSourceDescriptor().writeDescriptor(m_runtime);
		return Files.readString(m_server.getHomeFile("admin/data-sources/" + ADAPTER + "/" + name + ".xml").toPath()).replaceFirst("^<\\?xml[^>]*>\\s*", "").trim();
	}

	/** Creates a collection over the data source from its storage data, or alters it when it exists. */
	private String collection(String name, String dataSourceName, File storageXml) throws Exception {
		CollectionStorageData storageData;
		try (Reader in = new FileReader(storageXml)) {
			storageData = (CollectionStorageData) new Adapter(ADAPTER).read("collection-data-object", in);
		} catch (org.exolab.castor.xml.XMLException e) {
			InvalidContentStorageDataException invalid = new InvalidContentStorageDataException();
			invalid.setArguments(e.getMessage());
			throw invalid;
		}
		DataSource dataSource = dataSource(dataSourceName);
		dataSource.validateCollectionStorageData(storageData);
		Collection collection = m_server.getCollection(name);
		if (collection == null) {
			CollectionDescriptor descriptor = new CollectionDescriptor();
			descriptor.setName(name);
			descriptor.setDataSource(dataSourceName);
			descriptor.setStorageData(storageData);
			collection = new Collection(new CollectionId(name), descriptor);
			dataSource.createCollection(m_runtime, collection);
			collection.setCollectionDataSource(dataSource.associateDatasourceToCollection(m_runtime, collection, true));
			m_server.putCollection(collection);
		} else {
			dataSource.alterAssociatedCollection(m_runtime, new CharString(collection.getName().toString()), collection, storageData);
			collection.getCollectionDataSource().onAlterCollection(m_runtime, storageData);
			collection.save(m_runtime);
		}
		StringBuilder result = new StringBuilder("<collection name=\"" + name + "\" data-source=\"" + dataSourceName + "\">");
		for (Iterator<NodeDefinition> nodes = collection.getNodeDefinitionList().iterator(); nodes.hasNext();) {
			NodeDefinition node = nodes.next();
			result.append("<node number=\"").append(node.getNodeNumber()).append("\" parent=\"").append(node.getParentNodeNumber())
				.append("\" name=\"").append(node.getLocalName()).append("\" type=\"").append(node.getRawData().getSchemaTypeName()).append("\"/>");
		}
		return result.append("</collection>").toString();
	}

	/** Calls a function of a data source's module, or of a global one: WORD or "TEXT" is a value, (VALUE ...) a sequence, <E>...</E> an element. */
	private String call(String source, String function, String text) throws Exception {
		List<Item> arguments = new ArrayList<Item>();
		for (int i = 0, end; i < text.length(); i = end) {
			if (Character.isWhitespace(text.charAt(i))) {
				end = i + 1;
			} else if (text.charAt(i) == '<') {
				Matcher tag = Pattern.compile("<(/?)[^>]*?(/?)>").matcher(text);
				int depth = 0;
				end = i;
				do {
					if (!tag.find(end)) {
						throw new TLException("XPST0003", "unclosed element: " + text.substring(i));
					}
					depth += tag.group(1).length() > 0 ? -1 : tag.group(2).length() > 0 ? 0 : 1;
					end = tag.end();
				} while (depth > 0);
				arguments.add(new ArgumentSequence(List.of(text.substring(i, end)), true));
			} else {
				Matcher value = Pattern.compile("\\(([^)]*)\\)|\"[^\"]*\"|\\S+").matcher(text);
				value.find(i);
				end = value.end();
				List<String> values = new ArrayList<String>();
				for (Matcher item = Pattern.compile("\"([^\"]*)\"|\\S+").matcher(value.group(1) != null ? value.group(1) : value.group()); item.find();) {
					values.add(item.group(1) != null ? item.group(1) : item.group());
				}
				arguments.add(new ArgumentSequence(values, false));
			}
		}
		Iterator<?> modules = source.equals("global") ? XQueryModules.getModules().iterator() : dataSource(source).getXQueryModules();
		while (modules.hasNext()) {
			Object module = modules.next();
			if (module instanceof BuiltInModule && ((BuiltInModule) module).getFunction(new CharString(function)) != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(bytes);
				((BuiltInModule) module).call(m_runtime, new CharString(function), arguments.toArray(new Item[arguments.size()]), serializer);
				serializer.setComplete();
				return "<result>" + bytes.toString(StandardCharsets.UTF_8) + "</result>";
			}
		}
		throw new TLException("XPST0017", "no function " + function + " in the modules of " + source);
	}

	/** grant|revoke PATH PERMISSION GROUP...: changes the permission of the object the path names (e.g. DATASOURCE/FUNCTION) for the groups. */
	private String permission(String[] w) throws TLException {
		Permissible permissible = PermissibleFactory.resolve(m_runtime, "admin", "data-sources", w[1]);
		if (permissible == null) {
			throw new TLException("PermissibleNotFound", "no function at path " + w[1]);
		}
		Grant grant = new Grant();
		grant.setPermission(TLSPermissionConstant.add(w[2]));
		for (int i = 3; i < w.length; i++) {
			grant.addGroup(w[i]);
		}
		GrantList grants = new GrantList();
		grants.addGrant(grant);
		if (w[0].equals("grant")) {
			permissible.grant(m_runtime, new TLSGrantList(grants));
		} else {
			permissible.revoke(m_runtime, new TLSGrantList(grants));
		}
		StringBuilder result = new StringBuilder("<grants path=\"" + w[1] + "\">");
		for (int i = 0; i < permissible.getGrantList().getGrantCount(); i++) {
			Grant current = permissible.getGrantList().getGrant(i);
			result.append("<grant permission=\"").append(current.getPermission()).append("\">");
			for (int j = 0; j < current.getGroupCount(); j++) {
				result.append("<group>").append(current.getGroup(j)).append("</group>");
			}
			result.append("</grant>");
		}
		return result.append("</grants>").toString();
	}

	private DataSource dataSource(String name) throws TLException {
		return Server.getDatasource(name).getDelegatingDataSource();
	}

	private CollectionDataSource collection(String name) throws TLException {
		Collection collection = m_server.getCollection(name);
		if (collection == null) {
			throw new TLException("CollectionNotFound", "no collection " + name);
		}
		return collection.getCollectionDataSource();
	}

	/** A document id is the item id, percent-encoded as the host names documents. */
	private static Id documentId(String collection, String itemId) {
		return new DocumentId(new CollectionId(collection), URI.encodeFully(new CharString(itemId)).toString());
	}

	/** Reads every document of the sequence; "where C PATH OP VALUE [and|or PATH OP VALUE]..." restricts it first. */
	private String documents(InputSequence sequence, String[] where) throws Exception {
		if (where != null) {
			for (int i = 2, set = 0; i + 2 < where.length; i += 4) {
				set += i > 2 && where[i - 1].equals("or") ? 1 : 0;
				((Restrictable) sequence).restrict(set, new SimpleRestriction(new MetaNodeSelection(node(where[1], where[i]).getMetaNode()), Operator.forSymbol(where[i + 1]), where[i + 2]));
			}
		}
		ProxySequence input = (ProxySequence) sequence;
		input.includeMetaNode(0, 0);
		input.start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(bytes);
		StringBuilder result = new StringBuilder("<documents>");
		try {
			while (input.next()) {
				input.storeAll(serializer, 0);
				serializer.setComplete();
				result.append(bytes.toString(StandardCharsets.UTF_8));
				bytes.reset();
			}
		} finally {
			input.end();
		}
		return result.append("</documents>").toString();
	}

	/** The node definition at a path of local names, e.g. CITY or CITY/value. */
	private NodeDefinition node(String collection, String path) throws TLException {
		String[] names = path.split("/");
		for (Iterator<NodeDefinition> nodes = m_server.getCollection(collection).getNodeDefinitionList().iterator(); nodes.hasNext();) {
			NodeDefinition node = nodes.next();
			NodeDefinition parent = node.getParentNodeDefinition();
			if (node.getLocalName().equals(names[names.length - 1]) && (names.length == 1 || parent != null && parent.getLocalName().equals(names[0]))) {
				return node;
			}
		}
		throw new TLException("NodeNotFound", "no node " + path);
	}

	static String error(Throwable e) {
		StringBuilder result = new StringBuilder("<error type=\"" + e.getClass().getSimpleName() + "\"");
		if (e instanceof TLException) {
			result.append(" code=\"").append(escape(((TLException) e).getCode())).append('"');
		}
		result.append('>').append(escape(String.valueOf(e.getMessage())));
		if (e.getCause() != null && e.getCause() != e) {
			result.append(error(e.getCause()));
		}
		return result.append("</error>").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
