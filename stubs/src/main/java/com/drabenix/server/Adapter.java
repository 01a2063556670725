// Stand-in for the host's deployed adapter: its descriptor in the host home's admin/adapters/<name>.xml names the data source factory and data classes.
package com.drabenix.server;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.datasources.DataSourceFactory;
import com.drabenix.server.datasources.DataSourceServices;
import com.drabenix.server.datasources.DatasourceDescriptorDecorator;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.exolab.castor.xml.Unmarshaller;
import org.w3c.dom.Document;

public class Adapter {
	private final String m_name;
	private final Document m_descriptor;

	public Adapter(String name) throws TLException {
		m_name = name;
		File file = Server.getInstance().getHomeFile("admin/adapters/" + name + ".xml");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			m_descriptor = factory.newDocumentBuilder().parse(file);
		} catch (Exception e) {
			throw new TLException("AdapterNotDeployed", name, e);
		}
	}

	/** The text of a descriptor element, e.g. data-source-factory or instance-data-object. */
	public String get(String element) {
		return m_descriptor.getElementsByTagNameNS("*", element).item(0).getTextContent().trim();
	}

	/** Reads a data object of the class the descriptor names under that element; extra content is refused. */
	public Object read(String element, Reader in) throws Exception {
		Unmarshaller unmarshaller = new Unmarshaller(Class.forName(get(element)));
		unmarshaller.setIgnoreExtraAttributes(false);
		unmarshaller.setIgnoreExtraElements(false);
		return unmarshaller.unmarshal(in);
	}

	/** Creates a data source through the factory the descriptor names, and registers it. */
	public DataSource createDataSource(String name, DataSourceInstanceData instanceData, boolean reloaded) throws TLException {
		DataSourceFactory factory;
		try {
			factory = (DataSourceFactory) Class.forName(get("data-source-factory")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new TLException("DataSourceFactory", get("data-source-factory"), e);
		}
		DataSource dataSource = factory.create(new DatasourceDescriptorDecorator(name, m_name, instanceData, reloaded), new DataSourceServices());
		Server.getInstance().putDatasource(name, dataSource);
		return dataSource;
	}

	/** Loads the data sources saved in the host home under this adapter, and gives their names. */
	public List<String> listDataSourceInstances() throws TLException {
		List<String> names = new ArrayList<String>();
		File[] files = Server.getInstance().getHomeFile("admin/data-sources/" + m_name).listFiles((dir, name) -> name.endsWith(".xml"));
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName().substring(0, file.getName().length() - 4);
			if (Server.findDatasource(name) == null) {
				try (Reader in = new FileReader(file)) {
					createDataSource(name, (DataSourceInstanceData) read("instance-data-object", in), true);
				} catch (TLException e) {
					throw e;
				} catch (Exception e) {
					throw new TLException("DataSourceReload", name, e);
				}
			}
			names.add(name);
		}
		return names;
	}
}
