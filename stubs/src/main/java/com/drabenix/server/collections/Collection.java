// Stand-in for the host's collection: its descriptor (saved to the host home's admin/collections/<name>.xml) and its data source side; an admin collection lists the files of its folder in the home.
package com.drabenix.server.collections;

import com.drabenix.server.Server;
import com.drabenix.server.dataobjects.CollectionDescriptor;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.dataobjects.NodeDefinitions;
import com.drabenix.server.datasources.CollectionDataSource;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.server.names.Id;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.xquery.QueryRuntime;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class Collection {
	private final CollectionId m_id;
	private final CollectionDescriptor m_descriptor;
	private CollectionDataSource m_dataSource;

	public Collection(CollectionId id, CollectionDescriptor descriptor) {
		m_id = id;
		m_descriptor = descriptor;
	}

	public CollectionId getCollectionId() {
		return m_id;
	}

	public CollectionName getName() {
		return new CollectionName("tig:///" + m_id.getId());
	}

	public CollectionDescriptor getCollectionDescriptor() {
		return m_descriptor;
	}

	public CollectionStorageData getStorageData() {
		return m_descriptor.storageData();
	}

	public CollectionDataSource getCollectionDataSource() {
		return m_dataSource;
	}

	public void setCollectionDataSource(CollectionDataSource dataSource) {
		m_dataSource = dataSource;
	}

	public NodeDefinitionList getNodeDefinitionList() {
		return m_dataSource.getNodeDefinitionList();
	}

	public String getSemanticID() {
		return null;
	}

	public void setNodeDefinitions(QueryRuntime runtime, NodeDefinitions nodeDefinitions) {
		m_descriptor.setNodeDefinitions(nodeDefinitions);
	}

	public void save(QueryRuntime runtime) {
		File file = Server.getInstance().getHomeFile("admin/collections/" + m_id.getId() + ".xml");
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), m_descriptor.toXml());
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}

	/** The documents of an admin collection: the .xml files of its folder, by name. */
	public Id[] getChildren() {
		String[] files = Server.getInstance().getHomeFile(m_id.getId()).list((dir, name) -> name.endsWith(".xml"));
		return files == null ? new Id[0] : Arrays.stream(files).sorted().map(name -> new Id(m_id.getId() + '/' + name.substring(0, name.length() - 4))).toArray(Id[]::new);
	}
}
