package com.drabenix.server.dataobjects.mv;

/**
 * One multivalued field of a multivalue group, named and numbered like an attribute.
 */
public class MVValue extends MVAttribute
{
    public MVValue() {
        super();
    }
}
