package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.CollectionStorageData;

/**
 * Storage data of an MV collection: the MV file whose items are its documents, the fields to
 * include or exclude, and whether element names are made up from ADI names that are not valid
 * XML names (auto-alias).
 */
public class MVStorageData extends CollectionStorageData
{
    private FileName _fileName;
    private MVFieldNames _fields;
    private boolean _autoAlias;
    /**
     * Presence flag for _autoAlias, so an explicit false differs from an unset value.
     */
    private boolean _has_autoAlias;

    public MVStorageData() {
        super();
    }

    public boolean getAutoAlias() {
        return this._autoAlias;
    }

    public MVFieldNames getFields() {
        return this._fields;
    }

    public FileName getFileName() {
        return this._fileName;
    }

    public boolean hasAutoAlias() {
        return this._has_autoAlias;
    }

    public void setAutoAlias(final boolean vAutoAlias) {
        this._autoAlias = vAutoAlias;
        this._has_autoAlias = true;
    }

    public void setFields(final MVFieldNames vFields) {
        this._fields = vFields;
    }

    public void setFileName(final FileName vFileName) {
        this._fileName = vFileName;
    }
}
