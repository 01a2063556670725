package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;

/**
 * The MV file behind a collection: the file name as content, the account it lives in, its
 * dictionary, the account password and whether that password is stored encrypted.
 */
public class FileName implements Serializable
{
    private String _content;
    private String _accountName;
    private String _dictName;
    private String _password;
    private boolean _encryptPassword;
    /**
     * Presence flag for _encryptPassword, so an explicit false differs from an unset value.
     */
    private boolean _has_encryptPassword;

    public FileName() {
        super();
    }

    public String getAccountName() {
        return this._accountName;
    }

    public String getContent() {
        return this._content;
    }

    public String getDictName() {
        return this._dictName;
    }

    public boolean getEncryptPassword() {
        return this._encryptPassword;
    }

    public String getPassword() {
        return this._password;
    }

    public boolean hasEncryptPassword() {
        return this._has_encryptPassword;
    }

    public void setAccountName(final String vAccountName) {
        this._accountName = vAccountName;
    }

    public void setContent(final String vContent) {
        this._content = vContent;
    }

    public void setDictName(final String vDictName) {
        this._dictName = vDictName;
    }

    public void setEncryptPassword(final boolean vEncryptPassword) {
        this._encryptPassword = vEncryptPassword;
        this._has_encryptPassword = true;
    }

    public void setPassword(final String vPassword) {
        this._password = vPassword;
    }
}
