/*
 * Wraps one entry of an MV-backed collection, as opened by MVCollectionDataSource.openFile.
 * Reading yields an MVInputSequence over the entry, deletion is refused, and closing does nothing.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.error.server.DataSourceFileDeleteException;
import com.drabenix.error.server.DeleteOperationIsNotSupportedException;
import com.drabenix.server.datasources.AbstractDataSourceFile;
import com.drabenix.server.datasources.mv.io.MVInputSequence;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.Id;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

@SuppressWarnings("unused")
public class MVDataSourceFile extends AbstractDataSourceFile {
	
	private final MVCollectionDataSource m_mvCollectionDataSource;
	private final InternalEntryId m_internalEntryId;
	
	public MVDataSourceFile(MVCollectionDataSource mvCollectionDataSource, InternalEntryId internalEntryId) {
		m_mvCollectionDataSource = mvCollectionDataSource;
		m_internalEntryId = internalEntryId; 
	}
	
	public InputSequence query(QueryRuntime queryRuntime, LoadOptions options, int uriAccess)
			throws TLException {    

		// The flag is true when the entry id names a specific document, that is, when its document
		// id is not Id.NO_ID.
		return new MVInputSequence(queryRuntime, options, m_internalEntryId, 
				m_internalEntryId.getDocumentId() != Id.NO_ID,
				m_mvCollectionDataSource.getCollection());
	}

	/**
	 * Deletion is never supported; every call throws, whatever the value of isMulti.
	 */
	public void delete(QueryRuntime q, boolean isMulti) throws DataSourceFileDeleteException {
		throw new DataSourceFileDeleteException(new DeleteOperationIsNotSupportedException());
	}
	
	public void close(QueryRuntime queryRuntime) { }

	public InternalEntryId getInternalEntryId() {
		return m_internalEntryId;
	}
	
	

}
