/*
 * Existence check in an MV file for one record, identified by a document id. It builds the exist
 * query for the base class to run and reads the answer from the first result row as an integer.
 */
package com.drabenix.server.datasources.mv.util.oper;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.MultidimDatabaseInvalidResultReturnedException;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.names.Id;
import com.drabenix.util.UnsyncStringBuffer;

public class MVRecordExists extends AbstractMVOperation
{
    /**
     * Document id placed in the last field of the query.
     */
    private Id m_documentId;



    public MVRecordExists(MVStorageData mvStorageData,
                          MVConnectable mvConnectable,
                          Id docId)
    {
        super(mvStorageData, mvConnectable);
        m_documentId = docId;
    }



    /**
     * Get query string: stream name, query type, dict,file names, empty
     * fields and the document id, separated by field marks.
     */
    @Override
    public String getQueryString() throws TLException
    {
        final FileName           fileName    = m_mvStorageData.getFileName();
        final UnsyncStringBuffer queryString = new UnsyncStringBuffer();

        queryString.append(MVConstants.MVI_QUERY).append(MVConstants.ATTR_MARK);
        queryString.append(MVConstants.EXIST_CMD).append(MVConstants.ATTR_MARK);
        queryString.append(fileName.getDictName());
        queryString.append(",");
        queryString.append(fileName.getContent());
        queryString.append(MVConstants.ATTR_MARK);
        // Together with the mark that ended the file field, these three marks leave three empty
        // fields between the file names and the document id.
        queryString.append(MVConstants.ATTR_MARK);
        queryString.append(MVConstants.ATTR_MARK);
        queryString.append(MVConstants.ATTR_MARK);
        // getId supplies the record key, and the query ends with a mark like the other operations'
        // queries.
        queryString.append(m_documentId.getId()).append(MVConstants.ATTR_MARK);

        return  queryString.toString();
    }



    /**
     * Get the existence result returned by this operation.
     */
    @Override
    public int getIntResult() throws TLException
    {
        try
        {
            if (m_mvResultSet != null && m_mvResultSet.next())
            {
                final String mvResult = m_mvResultSet.getString(1);
                // A null or empty first column counts as 0, as do a missing result set and an
                // empty result. Any other text must parse as an int.
                if ((mvResult != null) && (mvResult.length() > 0))
                {
                    return Integer.parseInt(mvResult);
                }
            }
            return 0;
        }
        catch (final Exception e)
        {
            // Parse and result-set failures become an invalid-result exception naming the file and
            // its account.
            final MultidimDatabaseInvalidResultReturnedException tlex = new MultidimDatabaseInvalidResultReturnedException(e);
            tlex.setArguments("COUNT",
                              m_mvStorageData.getFileName().getContent(),
                              m_mvStorageData.getFileName().getAccountName());
            throw tlex;
        }
    }
}
