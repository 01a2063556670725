/*
 * Keeps a named list of subvalues in insertion order: addSubValue appends, getSubValue(int) reads
 * by position and throws IndexOutOfBoundsException outside 0 to count minus one, and the array
 * form and the count read the same list.
 */
package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named group of subvalued fields that repeat together within a multivalue.
 */
public class MVSubValues implements Serializable
{
    private String _name;
    private ArrayList _subValueList;

    public MVSubValues() {
        super();
        this._subValueList = new ArrayList();
    }

    public void addSubValue(final MVSubValue vSubValue) {
        this._subValueList.add(vSubValue);
    }

    public String getName() {
        return this._name;
    }

    public MVSubValue getSubValue(final int vIndex) throws IndexOutOfBoundsException {
        return (MVSubValue)this._subValueList.get(vIndex);
    }

    public MVSubValue[] getSubValue() {
        // The array is sized to the current count, so toArray fills it exactly; an empty group
        // gives a zero-length array.
        return (MVSubValue[])this._subValueList.toArray(new MVSubValue[this._subValueList.size()]);
    }

    public int getSubValueCount() {
        return this._subValueList.size();
    }

    public void setName(final String vName) {
        this._name = vName;
    }
}
