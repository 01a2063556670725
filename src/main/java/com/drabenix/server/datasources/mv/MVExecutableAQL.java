/*
 * Executes an AQL-type MV function. The constructor collects the descriptor's ADI name-to-alias
 * mappings. execute serializes the call parameters through pop, splits them into one value per
 * input argument, substitutes those values into the selection-criteria template and runs the query
 * through MVFunctions.executeQuery with the account credentials, file, sort and output criteria
 * and the aliases. When the query fails under a JSON runtime, it writes an HTTP 500 response and
 * returns the input sequence; otherwise the error is rethrown wrapped.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.AdiMappingType;
import com.drabenix.server.dataobjects.mv.AqlDescriptor;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.datasources.mv.subroutine.FunctionType;
import com.drabenix.server.datasources.mv.subroutine.MVArgument;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.QueryRuntime;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class MVExecutableAQL extends MVExecutable {
	/**
	 * Stays null when the descriptor has no AQL part or no mappings, and is then passed to
	 * executeQuery as null.
	 */
	private Map<String, String> m_adiAliases = null;

	public MVExecutableAQL(MVFunctions xqueryModule, QueryRuntime qr, MVFunctionDescriptor mvFunctionDescriptor)
			throws TLException {
		super(xqueryModule, qr, mvFunctionDescriptor, FunctionType.AQL);
		AqlDescriptor ad = mvFunctionDescriptor.getAql();
		if (ad != null && ad.getAdiMappingCount() > 0) {
			m_adiAliases = new HashMap<String, String>();
			for (int i = 0; i < ad.getAdiMappingCount(); ++i) {
				AdiMappingType amt = ad.getAdiMapping(i);
				// A repeated ADI name keeps the alias of its last mapping, since HashMap.put
				// overwrites.
				m_adiAliases.put(amt.getAdiName(), amt.getAdiAlias());
			}
		}
	}

	@Override
	public OutputSequence execute(MVDataSource ds, QueryRuntime qr, Item[] params, OutputSequence input)
			throws TLException {
		MVQueryRuntime mvQR = (MVQueryRuntime) qr;
		UnsyncStringBuffer usb = new UnsyncStringBuffer();
		pop(mvQR, params, usb);

		MVFunctions mvFunctions = (MVFunctions) m_xqueryModule;
		AqlDescriptor ad = m_mvFunctionDescriptor.getAql();
		String where = ad.getSelectionCriteria();
		// The limit -1 keeps trailing empty strings, so with EOR standing for the mark, 'a EOR
		// EOR' splits into ["a", "", ""], not ["a"]. Value i is used for input argument i, so the
		// split must give at least as many values as there are input arguments.
		String item[] = usb.toString().split(String.valueOf(MVConstants.EOR_MARK), -1);
		for (int i = 0; i < m_inputArguments.size(); ++i) {
			MVArgument mvArg = m_inputArguments.get(i);
			where = where.replace(MVConstants.SUBVAL_MARK + "$" + mvArg.getName() + MVConstants.SUBVAL_MARK, item[i]);
		}

		try {
			return mvFunctions.executeQuery(qr, input, m_accountName, m_accountPassword, ad.getFile(), where,
					ad.getSortCriteria(), ad.getOutputCriteria(), m_adiAliases);
		} catch (TLException e) {
			// For JSON callers the error goes into an HTTP 500 response. Any failure while writing
			// it is ignored, and the unchanged input sequence is returned in place of an
			// exception.
			if (mvQR.isJson()) {
				try {
					mvQR.writeHttpResponse(500, "<html><h1>$msg</html>", e.getMessage());
				} catch (Exception e1) {
				}
				return input;
			}
			// Outside JSON mode the error is rethrown, wrapped in a new TLException.
			throw new TLException(e);
		}

	}
}
