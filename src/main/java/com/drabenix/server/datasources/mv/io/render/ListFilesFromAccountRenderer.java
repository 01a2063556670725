/*
 * Turns value-mark separated full file paths into tig:file elements, each with a dict attribute
 * and a tig:data-file child that holds the data part. getFileParts splits and checks each path
 * before anything for it is stored, so an invalid path throws without leaving a partial element.
 * render feeds the list through write in order, carrying the returned position forward; with no
 * list it writes nothing.
 */
package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.InvalidMultivaluedFullpathFilenameException;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;

import java.util.LinkedList;

/**
 * Description : Custom ListFilesFromAccountRenderer for mv. Writes one element per file to the OutputSequence:
 * <pre>
 * &lt;tig:file dict="[dict part]"&gt;
 * 	&lt;tig:data-file&gt;[data part]&lt;/tig:data-file&gt;
 * &lt;/tig:file&gt;
 * </pre>
 */

public class ListFilesFromAccountRenderer extends AbstractOutputRenderer {
	private final String m_accountName;
	private final LinkedList<String> m_listFileNames;
	private QName m_file; 
	private QName m_dict; 
	private QName m_dataFile; 
	public ListFilesFromAccountRenderer(final QueryRuntime p_queryRuntime, 
			final String p_accountName, final LinkedList<String>p_listFileNames) {
		super(p_queryRuntime, null, null);
		m_accountName = p_accountName;
		m_listFileNames = p_listFileNames;
		initialize();
	}
	public ListFilesFromAccountRenderer(final QueryRuntime p_queryRuntime, 
			final String p_accountName) {
		super(p_queryRuntime, null, null);
		m_accountName = p_accountName;
		m_listFileNames = null;
		initialize();
	}

	@Override
	public void render(final OutputSequence output, final int level) throws TLException {
		int index = 1;
		if (m_listFileNames != null) {
			for (String fileName: m_listFileNames) {
				index = 	write(output, index, level, fileName);
			}
		}
	}
	public String getAccountName() {
		return m_accountName;
	}

	private void initialize() {
		final QNameTable nameTable = (m_queryRuntime.getNameTable() != null ? m_queryRuntime.getNameTable() : new QNameTable());
		m_file = nameTable.get(MVConstants.TIG_NS,"file");
		m_dict = nameTable.get(null,	  "dict");
		m_dataFile = nameTable.get(MVConstants.TIG_NS,"data-file");
	}
	
	
	/**
	 * Rejects a null or empty path and any path that does not split into exactly four parts.
	 * String.split treats MVConstants.VM as a regular expression and drops trailing empty strings,
	 * so a path ending in empty parts yields fewer than four parts and is rejected.
	 */
	private static String[] getFileParts(final String p_fullPathFileNameMV) throws TLException {
		if (p_fullPathFileNameMV == null || p_fullPathFileNameMV.length() == 0) {
			throw new InvalidMultivaluedFullpathFilenameException(p_fullPathFileNameMV);
		}
		// the full path is made of four value-mark separated parts
		final String[] mvStrings = p_fullPathFileNameMV.split(MVConstants.VM);
		if (mvStrings == null || mvStrings.length != 4 ) {
			throw new InvalidMultivaluedFullpathFilenameException(p_fullPathFileNameMV);
		}
		return mvStrings;
	}
	/**
	 * Only parts 1 and 2 are written. For "A", "B", "C" and "D" joined by value marks and index 1,
	 * the file element is stored at 1, dict="B" at 2, data-file at 3 and its text "C" at 4, and 5
	 * is returned.
	 */
	public int write(final OutputSequence output, final int index, final int level, final String fullPathFileNameMV) throws TLException {
		final String[] mvStrings = getFileParts(fullPathFileNameMV);
		int atIndex = index;
		// file
		output.storeElement(atIndex++, Namespaces.TIG_PREFIX, m_file, level, null, false); 

		m_buffer.clear();
		m_buffer.append(mvStrings[1]);
		output.storeAttribute(atIndex++, null, m_dict, m_buffer, level+1, null, null, true);

		if (mvStrings.length > 2) {
			output.storeElement(atIndex++, Namespaces.TIG_PREFIX, m_dataFile, level+1, null, false);

			m_buffer.clear();
			m_buffer.append(mvStrings[2]);
			output.storeText(atIndex++, m_buffer, level+2, true);
		}
		return atIndex;

	}
}
