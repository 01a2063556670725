package com.drabenix.server.dataobjects.mv;

/**
 * One subvalued field of a subvalue group, named and numbered like an attribute.
 */
public class MVSubValue extends MVAttribute
{
    public MVSubValue() {
        super();
    }
}
