/*
 * Collection data source that backs a server collection with records from a multivalue database
 * reached through an MVConnectable. It keeps the collection, the connection, a prefix handler and
 * a node-definition list that is loaded from the collection descriptor at construction and again
 * after each alter. Clearing, existence checks and counting each build an MVOperational over the
 * collection's MVStorageData, execute it, call end() in a finally block and turn TLExceptions into
 * the server's collection exceptions. Reads go through MVDataSourceFile and MVQueriable, keyed by
 * an InternalEntryId.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.error.server.ClearDocumentsException;
import com.drabenix.error.server.CollectionException;
import com.drabenix.error.server.DataSourceFileOpenException;
import com.drabenix.error.server.NodeDefinitionAllocationException;
import com.drabenix.error.server.QueryFailedException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.collections.CollectionPrefixHandler;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.CollectionStorageData;
import com.drabenix.server.dataobjects.NodeDefinitions;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.datasources.AbstractCollectionDataSource;
import com.drabenix.server.datasources.CollectionDataSourceParameters;
import com.drabenix.server.datasources.DataSourceFile;
import com.drabenix.server.datasources.mv.io.MVNodeDefinitionBuilder;
import com.drabenix.server.datasources.mv.io.MVNodeDefinitionList;
import com.drabenix.server.datasources.mv.io.MVQueriable;
import com.drabenix.server.datasources.mv.io.MVSchemaDefinition;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.datasources.mv.util.oper.MVClearRecords;
import com.drabenix.server.datasources.mv.util.oper.MVCountRecords;
import com.drabenix.server.datasources.mv.util.oper.MVOperational;
import com.drabenix.server.datasources.mv.util.oper.MVRecordExists;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.Id;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.tlx.filter.FilterSelector;

@SuppressWarnings("unused")
public class MVCollectionDataSource extends AbstractCollectionDataSource {

	private final CollectionPrefixHandler m_prefixHandler;
	/**
	 * Not final because initNodeDefinitions replaces the list after each alter.
	 */
	private MVNodeDefinitionList m_nodeDefinitionList;
	private final Collection m_backedCollection;
	private final MVConnectable m_mvConnectable;

	public MVCollectionDataSource(QueryRuntime runtime, Collection collection, MVConnectable connectable)
			throws NodeDefinitionAllocationException {
		m_mvConnectable = connectable;
		m_backedCollection = collection;
		m_prefixHandler = new CollectionPrefixHandler(m_backedCollection);
		// Node definitions are loaded during construction, so an allocation failure aborts
		// creating the data source.
		initNodeDefinitions(runtime);
	}

	public MVSchemaDefinition getSchemaDefinition() {
		return m_nodeDefinitionList.getSchemaDefinition();
	}

	public MVConnectable getConnectable() {
		return m_mvConnectable;
	}

	public Collection getCollection() {
		return m_backedCollection;
	}

	/**
	 * If execute fails, its error is thrown unless end() also fails, in which case end()'s error
	 * is thrown instead. If execute succeeds and end() fails, the failure is only logged and clear
	 * returns normally.
	 */
	public void clear(QueryRuntime queryRuntime) throws ClearDocumentsException {
		ClearDocumentsException toThrow = null;
		final MVOperational mvClearRecordsOper = new MVClearRecords((MVStorageData) m_backedCollection.getStorageData(),
				m_mvConnectable);
		try {
			mvClearRecordsOper.execute();
		} catch (final TLException e) {
			toThrow = new ClearDocumentsException(e);
		} finally {
			try {
				mvClearRecordsOper.end();
			} catch (final TLException e1) {
				if (toThrow != null) {
					toThrow = new ClearDocumentsException(e1);
				} else {
					TraceLogMessage.error(e1);
				}
			}
		}

		if (toThrow != null) {
			throw toThrow;
		}
	}

	public NodeDefinitionList getNodeDefinitionList() {
		return m_nodeDefinitionList;
	}

	public CollectionPrefixHandler getCollectionPrefixHandler() {
		return m_prefixHandler;
	}

	/**
	 * Order matters: the new storage data is set first so getStorageData hands it to the builder,
	 * the node definitions generated over the MV connection are stored on the collection, and only
	 * then is the local list reloaded from the descriptor. The list passed to the builder is not
	 * kept in the field; initNodeDefinitions builds a fresh one.
	 */
	public void onAlterCollection(QueryRuntime queryRuntime, CollectionStorageData newStorageData) throws TLException {
		m_backedCollection.getCollectionDescriptor().setStorageData(newStorageData);

		final MVNodeDefinitionList newNodeDefinitionList = new MVNodeDefinitionList(m_backedCollection);

		final MVNodeDefinitionBuilder mvNodeDefinitionBuilder = new MVNodeDefinitionBuilder(ServerRuntime.getInstance(),
				m_mvConnectable, (MVStorageData) m_backedCollection.getStorageData(), newNodeDefinitionList);
		final NodeDefinitions newNodeDefinitions = mvNodeDefinitionBuilder.generateNodeDefinitions(queryRuntime);
		m_backedCollection.setNodeDefinitions(queryRuntime, newNodeDefinitions);

		initNodeDefinitions(queryRuntime);
	}

	public DataSourceFile openFile(QueryRuntime queryRuntime, Id uri, CollectionDataSourceParameters parameters)
			throws DataSourceFileOpenException {
		// The parameters are ignored; the file only wraps the URI as an InternalEntryId.
		return new MVDataSourceFile(this, new InternalEntryId(uri));
	}

	public Queriable query(QueryRuntime runtime, InternalEntryId id, FilterSelector selector)
			throws QueryFailedException {
		// The selector is ignored; the result is always an MVQueriable over the whole backed
		// collection and the given id.
		return new MVQueriable(m_backedCollection, id);
	}

	/**
	 * A nonzero integer result from the operation means the record exists. If execute succeeds,
	 * that value is returned even when end() fails, because the finally block catches the failure
	 * itself. If both fail, the execute error is kept and the end() error is logged.
	 */
	public boolean documentExists(QueryRuntime runtime, Id docId) throws CollectionException {
		CollectionException toThrow = null;
		final MVOperational mvRecordExistOper = new MVRecordExists((MVStorageData) m_backedCollection.getStorageData(),
				m_mvConnectable, docId);
		try {
			mvRecordExistOper.execute();
			return mvRecordExistOper.getIntResult() != 0;
		} catch (final TLException e) {
			toThrow = new CollectionException(e.getCode(), e.getExternalCode(), e);
		} finally {
			try {
				mvRecordExistOper.end();
			} catch (final TLException e1) {
				if (toThrow == null) {
					toThrow = new CollectionException(e1.getCode(), e1.getExternalCode(), e1);
				} else {
					TraceLogMessage.error(e1);
				}
			}
		}

		// Only reached when execute threw, so toThrow is set by this point.
		throw toThrow;
	}

	/**
	 * Same error handling as documentExists; includeDeleted is ignored, and the operation's int
	 * result is widened to long.
	 */
	public long documentCount(QueryRuntime runtime, boolean includeDeleted) throws CollectionException {
		CollectionException toThrow = null;
		final MVOperational mvCountRecordsOper = new MVCountRecords((MVStorageData) m_backedCollection.getStorageData(),
				m_mvConnectable);
		try {
			mvCountRecordsOper.execute();
			return mvCountRecordsOper.getIntResult();
		} catch (final TLException e) {
			toThrow = new CollectionException(e.getCode(), e.getExternalCode(), e);
		} finally {
			try {
				mvCountRecordsOper.end();
			} catch (final TLException e1) {
				if (toThrow == null) {
					toThrow = new CollectionException(e1.getCode(), e1.getExternalCode(), e1);
				} else {
					TraceLogMessage.error(e1);
				}
			}
		}
		throw toThrow;
	}

	/**
	 * No update time is tracked: this always returns 0, and the setter discards its argument.
	 */
	public long getLastBasisUpdateTime() {
		return 0;
	}

	public void setLastBasisUpdateTime(long time) {
	}

	/**
	 * Builds a new list for the collection and loads it from the current descriptor, replacing the
	 * previous list.
	 */
	private void initNodeDefinitions(final QueryRuntime runtime) throws NodeDefinitionAllocationException {
		m_nodeDefinitionList = new MVNodeDefinitionList(m_backedCollection);
		m_nodeDefinitionList.load(runtime, m_backedCollection.getCollectionDescriptor());
	}
}
