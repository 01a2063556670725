package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.mv.types.FunctionPermission;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One permission on a mapped function and the groups granted it.
 */
public class FunctionPolicy implements Serializable
{
    private FunctionPermission _permission;
    private ArrayList _groupList;

    public FunctionPolicy() {
        super();
        this._groupList = new ArrayList();
    }

    public void addGroup(final String vGroup) {
        this._groupList.add(vGroup);
    }

    public void clearGroup() {
        this._groupList.clear();
    }

    /**
     * New array each call, in list order.
     */
    public String[] getGroup() {
        return (String[])this._groupList.toArray(new String[this._groupList.size()]);
    }

    public FunctionPermission getPermission() {
        return this._permission;
    }

    /**
     * Removes the first equal group; false when there is none.
     */
    public boolean removeGroup(final String vGroup) {
        return this._groupList.remove(vGroup);
    }

    public void setPermission(final FunctionPermission vPermission) {
        this._permission = vPermission;
    }

    /**
     * The permission's name, which names the policy.
     */
    @Override
    public String toString() {
        return String.valueOf(this._permission);
    }
}
