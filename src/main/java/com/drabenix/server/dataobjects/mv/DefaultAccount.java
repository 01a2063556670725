package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;

/**
 * The account a data source logs to when a request names none: the account name as content, its
 * password and whether that password is stored encrypted.
 */
public class DefaultAccount implements Serializable
{
    private String _content;
    private String _password;
    private boolean _encryptPassword;
    /**
     * Presence flag for _encryptPassword, so an explicit false differs from an unset value.
     */
    private boolean _has_encryptPassword;

    public DefaultAccount() {
        super();
    }

    public String getContent() {
        return this._content;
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

    public void setContent(final String vContent) {
        this._content = vContent;
    }

    public void setEncryptPassword(final boolean vEncryptPassword) {
        this._encryptPassword = vEncryptPassword;
        this._has_encryptPassword = true;
    }

    public void setPassword(final String vPassword) {
        this._password = vPassword;
    }
}
