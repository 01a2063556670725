/*
 * Declares what a vendor-specific MV data reader must provide: setup from the query runtime, load
 * options, storage archetype, node definitions, connection, entry id, document flag and
 * collection; meta-node selection; a begin/next/end read cycle writing to an output sequence;
 * restriction access; document targeting; and content-type filtering, on top of property access
 * and queue mediation.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.error.TLException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.datasources.mv.util.MVRestrictions;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.io.filter.QueueMediator;

import java.util.Set;

public interface MVProvider extends PropertyAccessor, QueueMediator
{
	/**
	 * The same entry id can stand for a whole collection or one document, so the isDocument flag
	 * tells the implementation which one to read.
	 */
	public void 
		initialize(
			QueryRuntime runtime, 
			LoadOptions options, 
			MVStorageData archetype, 
			NodeDefinitionList ndl, 
			MVConnectable connectable, 
			InternalEntryId entryId, 
			boolean isDocument, 
			Collection collection) 
		throws TLException;

	public void 
		includeMetaNode(
			QNameTable qntable, 
			int handle, 
			int requiredParent);

	public void 
		begin(
			OutputSequence output) 
		throws TLException;

	public boolean
		next() 
		throws TLException;

	public void
		end() 
		throws TLException;
	
	public MVRestrictions
		getMVRestrictions();
	
	public void 
		targetDocument(
				CharArrayReference name) throws TLException;
	
	/**
	 * Only records the extension set; applyContentTypeFilter is the separate step that acts on it
	 * and may throw.
	 */
	public void
		setContentTypeFilter(
			Set<CharArrayReference> extensions);
	
	public boolean
		applyContentTypeFilter()
		throws TLException;
}
