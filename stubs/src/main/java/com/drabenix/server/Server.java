// Stand-in for the host's server: settings, data sources and collections; its state lives in the host home (setting tigerlogic.home).
package com.drabenix.server;

import com.drabenix.error.TLException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.CollectionDescriptor;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.datasources.DataSourceEntry;
import com.drabenix.server.engine.EngineContextFactory;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.Id;
import com.drabenix.server.xquery.ServerRuntime;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Server {
	private static final Server INSTANCE = new Server();
	private static final String ADAPTER = "Multivalue";
	private final EngineContextFactory m_contextFactory = new EngineContextFactory();
	private final Map<String, DataSourceEntry> m_dataSources = new HashMap<String, DataSourceEntry>();
	private final Map<String, Collection> m_collections = new HashMap<String, Collection>();

	public static Server getInstance() {
		return INSTANCE;
	}

	public EngineContextFactory getContextFactory() {
		return m_contextFactory;
	}

	public File getHomeFile(String path) {
		return new File(System.getProperty("tigerlogic.home"), path);
	}

	public static Adapter getAdapter(Id id) throws TLException {
		return new Adapter(id.getAssociatedName().getName());
	}

	/** Adapter descriptors are read from the host home at each use, so there is nothing to reload. */
	public void reloadAdapter(Id id) {
	}

	/** The data source of that name; an unknown name is a DataSourceNotFound error, as on the host. */
	public static synchronized DataSourceEntry getDatasource(String name) throws TLException {
		DataSourceEntry entry = findDatasource(name);
		if (entry == null) {
			throw new TLException("DataSourceNotFound", "no data source " + name);
		}
		return entry;
	}

	/** The data source of that name, or null. */
	static synchronized DataSourceEntry findDatasource(String name) {
		return INSTANCE.m_dataSources.get(name);
	}

	synchronized void putDatasource(String name, DataSource dataSource) {
		m_dataSources.put(name, new DataSourceEntry(dataSource));
	}

	public synchronized void putCollection(Collection collection) {
		m_collections.put(collection.getCollectionId().getId(), collection);
	}

	/** A collection by name; one saved in the host home is opened on its data source first. */
	public synchronized Collection getCollection(String name) throws TLException {
		Collection collection = m_collections.get(name);
		File file = getHomeFile("admin/collections/" + name + ".xml");
		if (collection == null && file.exists()) {
			CollectionDescriptor descriptor;
			try {
				descriptor = CollectionDescriptor.read(Files.readString(file.toPath()));
			} catch (Exception e) {
				throw new TLException("CollectionReload", name, e);
			}
			DataSourceEntry entry = getDatasource(descriptor.getDataSource());
			try {
				descriptor.setStorageData((CollectionStorageData) new Adapter(ADAPTER).read("collection-data-object", new StringReader(descriptor.getStorageDataXml())));
			} catch (TLException e) {
				throw e;
			} catch (Exception e) {
				throw new TLException("CollectionReload", name, e);
			}
			collection = new Collection(new CollectionId(name), descriptor);
			ServerRuntime runtime = ServerRuntime.getInstance();
			collection.setCollectionDataSource(entry.getDelegatingDataSource().associateDatasourceToCollection(runtime, collection, false));
			putCollection(collection);
		}
		return collection;
	}
}
