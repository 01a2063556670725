// Stand-in for the host's data source base: keeps the descriptor; configuration and storage data are accepted as given.
package com.drabenix.server.datasources;

import com.drabenix.error.server.CollectionException;
import com.drabenix.error.server.DataSourceException;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.dataobjects.DataSourceInstanceData;

public abstract class AbstractDataSource implements DataSource {
	protected DatasourceDescriptorDecorator m_datasourceDescriptor;

	public AbstractDataSource(DatasourceDescriptorDecorator descriptor, DataSourceServices services) {
		m_datasourceDescriptor = descriptor;
	}

	public DatasourceDescriptorDecorator getDataSourceDescriptor() {
		return m_datasourceDescriptor;
	}

	public DataSourceInstanceData validateDataSourceConfiguration(DataSourceInstanceData instanceData) throws DataSourceException {
		return instanceData;
	}

	public void setInstanceData(DataSourceInstanceData instanceData) throws DataSourceException {
		m_datasourceDescriptor.setInstanceData(instanceData);
	}

	public void validateCollectionStorageData(CollectionStorageData storageData) throws CollectionException {
		if (storageData == null) {
			throw new CollectionException("CollectionException", "no storage data", null);
		}
	}
}
