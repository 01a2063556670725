package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.mv.types.DatabaseType;
import com.drabenix.server.datasources.mv.util.MVConstants;

import java.io.Serializable;

/**
 * A supported MV vendor and the port its server listens on by default.
 */
public class MVVendor implements Serializable
{
    private DatabaseType _databaseType;
    private int _defaultPort = MVConstants.DEFAULT_PORT_NUMBER;

    public MVVendor() {
        super();
    }

    public int getDefaultPort() {
        return this._defaultPort;
    }

    public void setDatabaseType(final DatabaseType vDatabaseType) {
        this._databaseType = vDatabaseType;
    }
}
