package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;

/**
 * One single-valued field of a dynamic array: the element name, the attribute number it is read
 * from and written to, and its data type.
 */
public class MVAttribute implements Serializable
{
    private String _name;
    private int _attributeNumber;
    private String _type;

    public MVAttribute() {
        super();
    }

    public int getAttributeNumber() {
        return this._attributeNumber;
    }

    public String getName() {
        return this._name;
    }

    public String getType() {
        return this._type;
    }

    public void setAttributeNumber(final int vAttributeNumber) {
        this._attributeNumber = vAttributeNumber;
    }

    public void setName(final String vName) {
        this._name = vName;
    }

    public void setType(final String vType) {
        this._type = vType;
    }
}
