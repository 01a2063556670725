// Stand-in for the host's grant of a permission to groups (Castor style).
package com.drabenix.server.dataobjects;

import com.drabenix.server.security.TLSPermissionConstant;

public class Grant implements java.io.Serializable {
    private TLSPermissionConstant _permission;
    private final java.util.Vector<String> _groupList = new java.util.Vector<String>();

    public TLSPermissionConstant getPermission() {
        return this._permission;
    }

    public void setPermission(TLSPermissionConstant permission) {
        this._permission = permission;
    }

    public void addGroup(String vGroup) {
        this._groupList.addElement(vGroup);
    }

    public String getGroup(int index) {
        return this._groupList.get(index);
    }

    public int getGroupCount() {
        return this._groupList.size();
    }
}
