/*
 * Writes each account name as a tig:account element with the name as its text, in list order. The
 * one-argument constructor leaves the list null, so render writes nothing and output can then only
 * come from calling write directly. write returns the next free position, so calls can be chained.
 */
package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;

import java.util.LinkedList;

/**
 * Description : Custom ListAllAccountsRenderer for mv. Writes one element per account to the OutputSequence:
 * <pre>
 * &lt;tig:account>
 *    &lt;!-- Account Name --&gt;
 * &lt;/tig:account&gt;
 * </pre>
 */

public class ListAllAccountsRenderer extends AbstractOutputRenderer {

	private LinkedList<String> m_accountNames;
	protected QName	m_account;

	public ListAllAccountsRenderer(final QueryRuntime p_queryRuntime, final LinkedList<String>p_accountNames) {
		super(p_queryRuntime, null, null);
		m_accountNames = p_accountNames;
		initialize();
	}

	public ListAllAccountsRenderer(final QueryRuntime p_queryRuntime) {
		super(p_queryRuntime, null, null);
		m_accountNames = null;
		initialize();
	}

	@Override
	public void render(final OutputSequence output, final int level) throws TLException {
		int index = 1;
		if (m_accountNames != null) {
			for (String accountName: m_accountNames) {
				index = 	write(output, index, level, accountName);
			}
		}
	}

	private void initialize() {
		final QNameTable nameTable = (m_queryRuntime.getNameTable() != null ? m_queryRuntime.getNameTable() : new QNameTable());
		m_account = nameTable.get(MVConstants.TIG_NS, "account");
	}
	/**
	 * Each account takes two positions. Called with index 1, it stores the element at 1 and the
	 * text at 2 (at level+1), then returns 3 for the next account.
	 */
	public int write(final OutputSequence output, final int index, final int level, final String accountName) throws TLException {
		int atIndex = index;
		output.storeElement(atIndex++, Namespaces.TIG_PREFIX, m_account, level,  null, false);

		m_buffer.clear();
		m_buffer.append(accountName);
		output.storeText(atIndex++, m_buffer, level+1, true);
		return atIndex;
	}
}
