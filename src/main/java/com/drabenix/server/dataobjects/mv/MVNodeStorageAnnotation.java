package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.tlx.TLXNodeStorageAnnotation;

/**
 * Storage annotation of a node of an MV collection: the ADI it comes from (number, name, structure
 * code and controlling ADI), whether it is read-only and whether it is the group element of a
 * controlling ADI.
 */
public class MVNodeStorageAnnotation extends TLXNodeStorageAnnotation
{
    private int _adiNumber;
    private String _adiName;
    private String _adiStructureCode;
    private String _adiController;
    private boolean _readOnly;
    private boolean _groupElement;

    public MVNodeStorageAnnotation() {
        super();
    }

    public String getAdiController() {
        return this._adiController;
    }

    public String getAdiName() {
        return this._adiName;
    }

    public int getAdiNumber() {
        return this._adiNumber;
    }

    public String getAdiStructureCode() {
        return this._adiStructureCode;
    }

    public boolean getGroupElement() {
        return this._groupElement;
    }

    public boolean getReadOnly() {
        return this._readOnly;
    }

    public void setAdiController(final String vAdiController) {
        this._adiController = vAdiController;
    }

    public void setAdiName(final String vAdiName) {
        this._adiName = vAdiName;
    }

    public void setAdiNumber(final int vAdiNumber) {
        this._adiNumber = vAdiNumber;
    }

    public void setAdiStructureCode(final String vAdiStructureCode) {
        this._adiStructureCode = vAdiStructureCode;
    }

    public void setGroupElement(final boolean vGroupElement) {
        this._groupElement = vGroupElement;
    }

    public void setReadOnly(final boolean vReadOnly) {
        this._readOnly = vReadOnly;
    }
}
