// Stand-in for the host server's TLXNodeStorageAnnotation: the storage annotation of a node in the
// host's native storage, which the plug-in's MVNodeStorageAnnotation extends.
package com.drabenix.server.dataobjects.tlx;

import com.drabenix.server.dataobjects.NodeStorageAnnotation;
import com.drabenix.server.dataobjects.tlx.types.IndexTypeType;

public class TLXNodeStorageAnnotation extends NodeStorageAnnotation
{
    private int _fieldNumber;

    private boolean _indexed;

    private IndexTypeType _indexType;

    public int getFieldNumber()
    {
        return this._fieldNumber;
    }

    public void setFieldNumber(int fieldNumber)
    {
        this._fieldNumber = fieldNumber;
    }

    public void setIndexed(boolean indexed)
    {
        this._indexed = indexed;
    }

    public void setIndexType(IndexTypeType indexType)
    {
        this._indexType = indexType;
    }
}
