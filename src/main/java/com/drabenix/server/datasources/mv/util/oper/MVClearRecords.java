/*
 * Clear operation on one MV file. It only supplies the query text, and relies on the base class to
 * connect, log on and run it, and on the base getIntResult, which yields 0.
 */
package com.drabenix.server.datasources.mv.util.oper;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.util.UnsyncStringBuffer;

public class MVClearRecords extends AbstractMVOperation
{
    public MVClearRecords(MVStorageData mvStorageData,
                          MVConnectable mvConnectable)
    {
        super(mvStorageData, mvConnectable);
    }



    /**
     * Get query string: stream name, query type and dict,file names,
     * separated by field marks.
     */
    @Override
    public String getQueryString() throws TLException
    {
        final FileName fileName = m_mvStorageData.getFileName();
        final UnsyncStringBuffer queryString = new UnsyncStringBuffer();

        // The fields are the stream name, the clear command, and the dict name and file name
        // joined by a comma. Each field is ended by the attribute mark, so the text ends with a
        // mark.
        queryString.append(MVConstants.MVI_QUERY).append(MVConstants.ATTR_MARK);
        queryString.append(MVConstants.CLEAR_CMD).append(MVConstants.ATTR_MARK);
        queryString.append(fileName.getDictName());
        queryString.append(",");
        queryString.append(fileName.getContent());
        queryString.append(MVConstants.ATTR_MARK);

        return  queryString.toString();
    }
}
