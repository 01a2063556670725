/*
 * Writes each subroutine entry of an account as an unprefixed subroutine element. Its children
 * hold the name, file, program name, arguments and precision, plus one argument-name element for
 * each value in the argument-names field. render pulls those six fields out of each entry with
 * MVString.extract and passes them to write, carrying the returned position from entry to entry.
 * The name table is taken from the runtime with no fallback, so the runtime must provide one.
 */
package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.MVConstants;
import com.bramemex.mvapi.utility.MVString;

import java.util.LinkedList;

public class ListSubsFromAccountRenderer extends AbstractOutputRenderer {
	private final String m_accountName;
	private final LinkedList<String> m_listSubs;
	private QName m_subroutine; 
	private QName m_name; 
	private QName m_file; 
	private QName m_programName; 
	private QName m_arguments; 
	private QName m_precision; 
	private QName m_argumentNames; 
	private QName m_argumentName; 
	
	public ListSubsFromAccountRenderer(final QueryRuntime p_queryRuntime, 
			final String p_accountName, final LinkedList<String>p_listSubs) {
		super(p_queryRuntime, null, null);
		m_accountName = p_accountName;
		m_listSubs = p_listSubs;
		initialize();
	}
	public ListSubsFromAccountRenderer(final QueryRuntime p_queryRuntime, 
			final String p_accountName) {
		super(p_queryRuntime, null, null);
		m_accountName = p_accountName;
		m_listSubs = null;
		initialize();
	}

	@Override
	public void render(final OutputSequence output, final int level) throws TLException {
		int index = 1;
		if (m_listSubs != null) {
			for (String listSub: m_listSubs) {
				// Fields 1, 2, 3, 5, 6 and 8 of each entry are used, and fields 4 and 7 are not
				// written.
				index = write(output, index, level, 
						MVString.extract(listSub, 1), 
						MVString.extract(listSub, 2), 
						MVString.extract(listSub, 3), 
						MVString.extract(listSub, 5), 
						MVString.extract(listSub, 6), 
						MVString.extract(listSub, 8) 
						);
			}
		}
	}
	public String getAccountName() {
		return m_accountName;
	}

	private void initialize() {
		final QNameTable nameTable = m_queryRuntime.getNameTable();
		m_subroutine  = nameTable.get(null, "subroutine");
		m_name 		  = nameTable.get(null, "name");
		m_file 		  = nameTable.get(null, "file");
		m_programName = nameTable.get(null, "program-name");
		m_arguments   = nameTable.get(null, "arguments");
		m_precision   = nameTable.get(null, "precision");
		m_argumentNames = nameTable.get(null, "argument-names");
		m_argumentName = nameTable.get(null, "argument-name");
	}
	public int write(final OutputSequence output, final int index, final int level, 
			final String name, final String file, final String programName, final String arguments, final String precision, final String argumentNames
			) throws TLException {
		// Uses twelve positions plus two per argument name. Starting at index 1 with two argument
		// names, subroutine is 1, the five child elements and their texts fill 2 to 11,
		// argument-names is 12, the two argument-name pairs fill 13 to 16, and 17 is returned.
		int atIndex = index;
			// Element names here carry no prefix, unlike the tig-prefixed elements of the other
			// list renderers.
			output.storeElement(atIndex++, null, m_subroutine, level, null, false); // subroutine
	
			output.storeElement(atIndex++, null, m_name, level+1, null, false); 
			m_buffer.clear();
			m_buffer.append(name);
			output.storeText(atIndex++, m_buffer, level+2, true);

			output.storeElement(atIndex++, null, m_file, level+1, null, false);
			m_buffer.clear();
			m_buffer.append(file);
			output.storeText(atIndex++, m_buffer, level+2, true);
			
			output.storeElement(atIndex++, null, m_programName, level+1, null, false);
			
			m_buffer.clear();
			m_buffer.append(programName);
			output.storeText(atIndex++, m_buffer, level+2, true);
			
			output.storeElement(atIndex++, null, m_arguments, level+1, null, false);
			m_buffer.clear();
			m_buffer.append(arguments);
			output.storeText(atIndex++, m_buffer, level+2, true);

			output.storeElement(atIndex++, null, m_precision, level+1, null, false); 
			m_buffer.clear();
			m_buffer.append(precision);
			output.storeText(atIndex++, m_buffer, level+2, true);


			output.storeElement(atIndex++, null, m_argumentNames, level+1, null, false); 
			// Counts the value-mark separated values in the argument-names field. Each value ii+1
			// of field 1 becomes an argument-name element at level+2, with its text at level+3.
			final int dcount=MVString.dcount(argumentNames, MVConstants.VM);
			for (int ii = 0; ii < dcount; ii++) {
				output.storeElement(atIndex++, null, m_argumentName, level+2, null, false); 
				m_buffer.clear();
				m_buffer.append(MVString.extract(argumentNames, 1, ii+1));
				output.storeText(atIndex++, m_buffer, level+3, true);
			}
		return atIndex;

	}
}
