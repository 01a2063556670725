// Stand-in for the host's data source descriptor: name, adapter and instance data, written to the host home's admin/data-sources/<adapter>/<name>.xml.
package com.drabenix.server.datasources;

import com.drabenix.server.Server;
import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.xquery.QueryRuntime;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.exolab.castor.xml.Marshaller;

public class DatasourceDescriptorDecorator {
	private final String m_name;
	private final String m_adapter;
	private final boolean m_reloaded;
	private DataSourceInstanceData m_instanceData;

	public DatasourceDescriptorDecorator(String name, String adapter, DataSourceInstanceData instanceData, boolean reloaded) {
		m_name = name;
		m_adapter = adapter;
		m_instanceData = instanceData;
		m_reloaded = reloaded;
	}

	public String getName() {
		return m_name;
	}

	/** True when the data source was read back from its saved descriptor. */
	public boolean isReloaded() {
		return m_reloaded;
	}

	public DataSourceInstanceData getInstanceData() {
		return m_instanceData;
	}

	void setInstanceData(DataSourceInstanceData instanceData) {
		m_instanceData = instanceData;
	}

	public void writeDescriptor(QueryRuntime runtime) {
		File file = Server.getInstance().getHomeFile("admin/data-sources/" + m_adapter + '/' + m_name + ".xml");
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			Marshaller.marshal(m_instanceData, out);
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}
}
