package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;

/**
 * One argument of a mapped function: its name and how it binds on input and on output. A missing
 * input or output means the argument is not passed that way.
 */
public class Argument implements Serializable
{
    private String _name;
    private ArgumentProperty _input;
    private ArgumentProperty _output;

    public Argument() {
        super();
    }

    public ArgumentProperty getInput() {
        return this._input;
    }

    public String getName() {
        return this._name;
    }

    public ArgumentProperty getOutput() {
        return this._output;
    }

    public void setInput(final ArgumentProperty vInput) {
        this._input = vInput;
    }

    public void setName(final String vName) {
        this._name = vName;
    }

    public void setOutput(final ArgumentProperty vOutput) {
        this._output = vOutput;
    }
}
