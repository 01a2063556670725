/*
 * Holds what the list renderers share: the query runtime, an ADI definition, an MV record, one
 * reusable text buffer, and three names resolved once at construction. render here writes nothing,
 * so an instance used directly produces empty output. setNew swaps in a new definition and record,
 * so one renderer can serve several records while keeping its buffer and names.
 */
package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.adi.ADIToNodeDefinition;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.utility.MVRecord;

public class AbstractOutputRenderer implements Renderable {
	protected final QueryRuntime	m_queryRuntime;
	protected ADIToNodeDefinition	m_adiToNodeDefinition;
	protected MVRecord				m_mvRecord;
	protected final UnsyncStringBuffer m_buffer;
	protected final QName			m_mvValueName;
	protected final QName			m_mvSubValueName;
	protected final QName			m_mvInvalidName;
	protected final QNameTable		m_nameTable;

	
	public AbstractOutputRenderer(final QueryRuntime p_queryRuntime, final ADIToNodeDefinition p_adiToNodeDefinition, final MVRecord p_mvRecord) {
		m_queryRuntime = p_queryRuntime;
		m_adiToNodeDefinition = p_adiToNodeDefinition;
		m_mvRecord = p_mvRecord;

		// There is one buffer per renderer, and the writers in this package clear it and append a
		// single value before each store call.
		m_buffer = new UnsyncStringBuffer();
		// If the runtime has no name table, a fresh table is created and the value, sub-value and
		// invalid names are resolved against it instead.
		m_nameTable = (m_queryRuntime.getNameTable() != null ? m_queryRuntime.getNameTable() : new QNameTable());

		m_mvValueName    		= m_nameTable.getName(null, MVConstants.MV_VALUE_NAME);
		m_mvSubValueName 		= m_nameTable.getName(null, MVConstants.MV_SUB_VALUE_NAME);
		m_mvInvalidName  		= m_nameTable.getName(null, MVConstants.MV_INVALID_LOCAL_NAME);
	}

	public void setNew(final ADIToNodeDefinition p_adiToNodeDefinition, final MVRecord p_mvRecord) {
		m_adiToNodeDefinition = p_adiToNodeDefinition;
		m_mvRecord = p_mvRecord;
	}
	@Override
	public void render(final OutputSequence output, final int level) throws TLException {
		return;
	}

}
