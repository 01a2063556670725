// Stand-in for the host's factory of an adapter's data sources, named in its adapter descriptor.
package com.drabenix.server.datasources;

import com.drabenix.error.server.DatasourceCreationException;

public interface DataSourceFactory {
	DataSource create(DatasourceDescriptorDecorator descriptor, DataSourceServices services) throws DatasourceCreationException;
}
