// Stand-in for the host's data source side of a collection: what the host asks of it.
package com.drabenix.server.datasources;

import com.drabenix.error.TLException;
import com.drabenix.error.server.ClearDocumentsException;
import com.drabenix.error.server.CollectionException;
import com.drabenix.error.server.DataSourceFileOpenException;
import com.drabenix.error.server.QueryFailedException;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.Id;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.tlx.filter.FilterSelector;

public interface CollectionDataSource {
	NodeDefinitionList getNodeDefinitionList();

	DataSourceFile openFile(QueryRuntime runtime, Id id, CollectionDataSourceParameters parameters) throws DataSourceFileOpenException;

	Queriable query(QueryRuntime runtime, InternalEntryId id, FilterSelector selector) throws QueryFailedException;

	boolean documentExists(QueryRuntime runtime, Id documentId) throws CollectionException;

	long documentCount(QueryRuntime runtime, boolean includeDeleted) throws CollectionException;

	void clear(QueryRuntime runtime) throws ClearDocumentsException;

	void onAlterCollection(QueryRuntime runtime, CollectionStorageData storageData) throws TLException;
}
