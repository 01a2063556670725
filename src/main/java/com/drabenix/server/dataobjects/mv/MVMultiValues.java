/*
 * Holds one named group of multivalued fields as two ordered lists: the values and the nested
 * subvalue groups. Each add method appends, and each index getter reads back by position.
 */
package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named group of multivalued fields that repeat together, with the subvalue groups nested in
 * them.
 */
public class MVMultiValues implements Serializable
{
    private String _name;
    /**
     * Created empty in the constructor, so the count and array getters work before anything is
     * added and report 0 or an empty array.
     */
    private ArrayList _valueList;
    private ArrayList _multiSubValueList;

    public MVMultiValues() {
        super();
        this._valueList = new ArrayList();
        this._multiSubValueList = new ArrayList();
    }

    public void addMultiSubValue(final MVSubValues vMultiSubValue) {
        this._multiSubValueList.add(vMultiSubValue);
    }

    public void addValue(final MVValue vValue) {
        this._valueList.add(vValue);
    }

    /**
     * Positions start at 0 in the order of addMultiSubValue calls; an index at or past
     * getMultiSubValueCount throws IndexOutOfBoundsException.
     */
    public MVSubValues getMultiSubValue(final int vIndex) throws IndexOutOfBoundsException {
        return (MVSubValues)this._multiSubValueList.get(vIndex);
    }

    public MVSubValues[] getMultiSubValue() {
        // Returns a new array sized to the list, so resizing it does not change the group, though
        // its elements are the same objects.
        return (MVSubValues[])this._multiSubValueList.toArray(new MVSubValues[this._multiSubValueList.size()]);
    }

    public int getMultiSubValueCount() {
        return this._multiSubValueList.size();
    }

    public String getName() {
        return this._name;
    }

    /**
     * Same indexing rule as getMultiSubValue, counted over the order of addValue calls.
     */
    public MVValue getValue(final int vIndex) throws IndexOutOfBoundsException {
        return (MVValue)this._valueList.get(vIndex);
    }

    public MVValue[] getValue() {
        return (MVValue[])this._valueList.toArray(new MVValue[this._valueList.size()]);
    }

    public int getValueCount() {
        return this._valueList.size();
    }

    public void setName(final String vName) {
        this._name = vName;
    }
}
