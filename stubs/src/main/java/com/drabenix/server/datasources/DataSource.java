// Stand-in for the host's data source: what the host asks of an adapter's data source.
package com.drabenix.server.datasources;

import com.drabenix.error.TLException;
import com.drabenix.error.server.CollectionCreationFeatureNotSupportedException;
import com.drabenix.error.server.CollectionException;
import com.drabenix.error.server.DataSourceDeleteException;
import com.drabenix.error.server.DataSourceException;
import com.drabenix.error.tlx.CollectionCreateException;
import com.drabenix.error.tlx.CollectionDeleteException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.dataobjects.DataSourceInstanceData;
import com.drabenix.server.session.LocalSessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xquery.QueryRuntime;

import java.util.Iterator;

public interface DataSource {
	DataSourceInstanceData validateDataSourceConfiguration(DataSourceInstanceData instanceData) throws DataSourceException;

	void setInstanceData(DataSourceInstanceData instanceData) throws DataSourceException;

	void validateCollectionStorageData(CollectionStorageData storageData) throws CollectionException;

	CollectionStorageData getDefaultStorageData() throws TLException;

	void createCollection(QueryRuntime runtime, Collection collection) throws CollectionCreateException, CollectionCreationFeatureNotSupportedException;

	void deleteCollection(QueryRuntime runtime, Collection collection) throws CollectionDeleteException, CollectionCreationFeatureNotSupportedException;

	CollectionDataSource associateDatasourceToCollection(QueryRuntime runtime, Collection collection, boolean isNewlyCreated) throws TLException;

	void alterAssociatedCollection(QueryRuntime runtime, CharArrayReference collectionName, Collection collection, CollectionStorageData storageData) throws TLException;

	LocalSessionFactory getLocalSessionFactory();

	Iterator<?> getXQueryModules();

	void delete(QueryRuntime runtime) throws DataSourceDeleteException;

	void close(boolean isForcedClose) throws DataSourceException;
}
