// Stand-in for the host's list of grants (Castor style).
package com.drabenix.server.dataobjects;

public class GrantList implements java.io.Serializable {
    private final java.util.Vector<Grant> _grantList = new java.util.Vector<Grant>();

    public void addGrant(Grant vGrant) {
        this._grantList.addElement(vGrant);
    }

    public Grant getGrant(int index) {
        return this._grantList.get(index);
    }

    public int getGrantCount() {
        return this._grantList.size();
    }
}
