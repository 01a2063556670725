// Stand-in for the host's list of a user's security groups.
package com.drabenix.server.dataobjects;

public class GroupMembership implements java.io.Serializable {
    private final String[] _group;

    public GroupMembership(String[] group) {
        this._group = group;
    }

    public String[] getGroup() {
        return this._group;
    }
}
