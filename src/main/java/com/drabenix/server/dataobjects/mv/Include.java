package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;

/**
 * One included field of a collection: the ADI name as content ("*" for all), an optional alias
 * for its element and an optional data type.
 */
public class Include implements Serializable
{
    private String _content;
    private String _alias;
    private String _type;

    public Include() {
        super();
    }

    public String getAlias() {
        return this._alias;
    }

    public String getContent() {
        return this._content;
    }

    public String getType() {
        return this._type;
    }

    public void setAlias(final String vAlias) {
        this._alias = vAlias;
    }

    public void setContent(final String vContent) {
        this._content = vContent;
    }

    public void setType(final String vType) {
        this._type = vType;
    }
}
