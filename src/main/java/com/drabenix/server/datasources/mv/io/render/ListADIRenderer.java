/*
 * Lists the ADI meta nodes of one file as a flat run of output items. For each node it writes an
 * attribute element, nine attributes taken from the node, and the node's ADI name as text. Names
 * come from the runtime's name table, or from a new table if the runtime has none, and initialize
 * resolves them once before render can run. All values pass through the inherited buffer, so each
 * store call must follow its own clear and append.
 */
package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.adi.ADIMetaNode;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;

import java.util.List;

/**
 * Description : Custom ADIRenderer for mv. Writes one element per ADI meta node to the OutputSequence:
 * <pre>
 * &lt;tig:attribute number="" data-type="" read-only="" justification="" length=""
 * 		is-indexed="" is-index-case-sensitive="" is-default-adi="" structure=""&gt;
 * 	[ADI Name]
 * &lt;/tig:attribute&gt;
 * </pre>
 * 
 */


public class ListADIRenderer extends AbstractOutputRenderer {

	private QName m_attribute;

	private QName m_attrNo; 
	private QName m_dataType; 
	private QName m_readOnly; 
	private QName m_justification; 
	private QName m_length; 
	private QName m_isIndexed; 
	private QName m_isDefaultADI; 
	private QName m_structure; 
	private QName m_isIndexCaseSensitive; 
	
	private final String m_fileName;
	/**
	 * Nodes are read in list order, which sets the order of the attribute elements in the output.
	 */
	private final List<ADIMetaNode> m_adiMetaNodes;
	
	
	public ListADIRenderer(final QueryRuntime p_queryRuntime, 
			final String p_fileName, final List<ADIMetaNode> p_metaNodes) {
		// No ADI definition or record is passed up, because all the data comes from the file name
		// and the meta node list.
		super(p_queryRuntime, null, null);
		m_fileName = p_fileName;
		m_adiMetaNodes = p_metaNodes;
		initialize();
	}
	public String getFileName() {
		return m_fileName;
	}
	@Override
	public void render(final OutputSequence output, final int level) throws TLException {
		// attribute
		int atIndex = 1;
		// An empty list writes nothing.
		for (ADIMetaNode adiMetaNode: m_adiMetaNodes) {
			output.storeElement(atIndex++, Namespaces.TIG_PREFIX, m_attribute, level, null, false);

			// Clearing first matters because the buffer is shared; without it this value would be
			// appended to the previous one.
			m_buffer.clear();
			m_buffer.append(adiMetaNode.getFieldNumber());
			storeAttribute(output, m_attrNo, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.getDataType());
			storeAttribute(output, m_dataType, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.isReadOnly());
			storeAttribute(output, m_readOnly, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.getJustification());
			storeAttribute(output, m_justification, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.getLength());
			storeAttribute(output, m_length, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.isIndexed());
			storeAttribute(output, m_isIndexed, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.isIndexCaseSensitive());
			storeAttribute(output, m_isIndexCaseSensitive, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.isDefaultADI());
			storeAttribute(output, m_isDefaultADI, atIndex++, level+1);

			m_buffer.clear();
			m_buffer.append(adiMetaNode.getStructureCode());
			storeAttribute(output, m_structure, atIndex++, level+1);
			
			m_buffer.clear();
			m_buffer.append(adiMetaNode.getADIName());
			output.storeText(atIndex++, m_buffer, level+1, true);

		}
	}
	/**
	 * Writes whatever m_buffer holds at the time of the call, so the caller must fill it first.
	 */
	private void storeAttribute(final OutputSequence output, final QName name, final int atIndex, final int level) throws TLException {
		output.storeAttribute(atIndex, null, name, m_buffer, level, null, null, true);
	}
	private void initialize() {
		final QNameTable nameTable = (m_queryRuntime.getNameTable() != null ? m_queryRuntime.getNameTable() : new QNameTable());
		m_attribute = nameTable.get(MVConstants.TIG_NS,"attribute");

		m_attrNo			= nameTable.get(null, "number");
		m_dataType			= nameTable.get(null, "data-type");
		m_readOnly			= nameTable.get(null, "read-only");
		m_justification		= nameTable.get(null, "justification");
		m_length			= nameTable.get(null, "length");
		m_isIndexed			= nameTable.get(null, "is-indexed");
		m_isIndexCaseSensitive = nameTable.get(null, "is-index-case-sensitive");
		m_isDefaultADI		= nameTable.get(null, "is-default-adi");
		m_structure			= nameTable.get(null, "structure");

		
	}
}
