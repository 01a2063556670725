package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;

import java.io.Serializable;

/**
 * How an argument binds in one direction: the binding mode, the declared type and, for the
 * dynamic-array mode, the name of the dynamic array descriptor.
 */
public class ArgumentProperty implements Serializable
{
    private FunctionBindingMode _mode;
    private String _type;
    private String _dynamicArrayName;

    public ArgumentProperty() {
        super();
    }

    public String getDynamicArrayName() {
        return this._dynamicArrayName;
    }

    public FunctionBindingMode getMode() {
        return this._mode;
    }

    public String getType() {
        return this._type;
    }

    public void setDynamicArrayName(final String vDynamicArrayName) {
        this._dynamicArrayName = vDynamicArrayName;
    }

    public void setMode(final FunctionBindingMode vMode) {
        this._mode = vMode;
    }

    public void setType(final String vType) {
        this._type = vType;
    }
}
