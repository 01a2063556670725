/*
 * Holds a field selection: an optional boolean for use-default-macro with a presence flag, an
 * optional view name, an ordered list of Include objects and an ordered list of exclude strings,
 * bound to XML through Castor. Castor's Marshaller and Unmarshaller move data through the getters,
 * setters and add methods. Clone marshals into an unmarshal handler to build a copy, and validate
 * runs Castor's Validator on this instance. Instances are mutable and have no synchronization.
 */
package com.drabenix.server.dataobjects.mv;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;

import org.exolab.castor.mapping.UnmarshallingContentHandler;
import org.exolab.castor.util.IteratorEnumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class MVFieldNames implements Serializable
{
    /**
     * A primitive boolean cannot be null, so the flag below records whether a value was ever set;
     * setUseDefaultMacro sets both fields, and deleteUseDefaultMacro clears only the flag.
     */
    private boolean _useDefaultMacro;
    private boolean _has_useDefaultMacro;
    private String _useView;
    /**
     * Raw list of Include objects in insertion order. The exclude list holds plain strings, and
     * the getters cast both lists on read.
     */
    private ArrayList _includeList;
    private ArrayList _excludeList;
    public MVFieldNames() {
        super();
        // Both lists start empty so the counts and array getters work at once; the view name
        // starts null and the flag starts false.
        this._includeList = new ArrayList();
        this._excludeList = new ArrayList();
    }

    /**
     * Appends to the end, so repeated unmarshal calls keep the document order.
     */
    public void addExclude(final String vExclude) throws IndexOutOfBoundsException {
        this._excludeList.add(vExclude);
    }

    /**
     * Inserts at vIndex; with 3 entries, index 3 appends and index 4 throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public void addExclude(final int vIndex, final String vExclude) throws IndexOutOfBoundsException {
        this._excludeList.add(vIndex, vExclude);
    }

    public void addInclude(final Include vInclude) throws IndexOutOfBoundsException {
        this._includeList.add(vInclude);
    }

    public void addInclude(final int vIndex, final Include vInclude) throws IndexOutOfBoundsException {
        this._includeList.add(vIndex, vInclude);
    }

    public void clearExclude() {
        this._excludeList.clear();
    }

    public void clearInclude() {
        this._includeList.clear();
    }

    @Override
    public Object clone() {
        // Copies by a round trip. This instance is marshalled as SAX events into an unmarshal
        // handler, which builds a new object. Any marshalling or validation failure is rethrown as
        // IllegalStateException with the cause attached.
        final Unmarshaller unmarsh = new Unmarshaller(this.getClass(), this.getClass().getClassLoader());
        final UnmarshalHandler handler = unmarsh.createHandler();
        try {
            this.marshal(new UnmarshallingContentHandler(handler));
        }
        catch (Exception e) {
        	throw new IllegalStateException(e);
        }

        return handler.getObject();
    }

    /**
     * Same round trip as clone(), with the new object's classes resolved through the given loader.
     */
    public Object clone(final ClassLoader loader) {
        final Unmarshaller unmarsh = new Unmarshaller(this.getClass(), loader);
        final UnmarshalHandler handler = unmarsh.createHandler();
        try {
            this.marshal(new UnmarshallingContentHandler(handler));
        }
        catch (Exception e) {
        	throw new IllegalStateException(e);
        }

        return handler.getObject();
    }

    /**
     * Only the presence flag is cleared. getUseDefaultMacro still returns the last stored value,
     * so callers check hasUseDefaultMacro first.
     */
    public void deleteUseDefaultMacro() {
        this._has_useDefaultMacro = false;
    }

    /**
     * Wraps the live iterator, so changing the list during enumeration throws
     * ConcurrentModificationException.
     */
    public Enumeration enumerateExclude() {
        return new IteratorEnumeration(this._excludeList.iterator());
    }

    public Enumeration enumerateInclude() {
        return new IteratorEnumeration(this._includeList.iterator());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MVFieldNames)) {
            return false;
        }
        final MVFieldNames target = (MVFieldNames)obj;
        // The stored value and the presence flag are compared separately, so both must match even
        // when the flag is cleared.
        if (this._useDefaultMacro != target._useDefaultMacro) {
            return false;
        }
        if (this._has_useDefaultMacro != target._has_useDefaultMacro) {
            return false;
        }
        checkUseView: {
            if (this._useView != null) {
                if (target._useView == null) {
                    return false;
                }
                if (this._useView.equals(target._useView)) {
                    break checkUseView;
                }
                return false;
            }
            else if (target._useView != null) {
                return false;
            }
        }
        // The list comparison depends on order: same includes in a different order make the
        // objects unequal.
        checkIncludes: {
            if (this._includeList != null) {
                if (target._includeList == null) {
                    return false;
                }
                if (this._includeList.equals(target._includeList)) {
                    break checkIncludes;
                }
                return false;
            }
            else if (target._includeList != null) {
                return false;
            }
        }
        if (this._excludeList != null) {
            if (target._excludeList == null) {
                return false;
            }
            if (this._excludeList.equals(target._excludeList)) {
                return true;
            }
            return false;
        }
        else {
            return target._excludeList == null;
        }
    }

    public String getExclude(final int vIndex) throws IndexOutOfBoundsException {
        Object obj = null;
        if (vIndex >= 0 && vIndex <= this._excludeList.size()) {
            obj = this._excludeList.get(vIndex);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
        return (String)obj;
    }

    /**
     * Returns a new array on each call, filled with the same String objects as the list.
     */
    public String[] getExclude() {
        final int size = this._excludeList.size();
        final String[] mArray = new String[size];
        for (int index = 0; index < size; ++index) {
            mArray[index] = (String)this._excludeList.get(index);
        }
        return mArray;
    }

    public int getExcludeCount() {
        return this._excludeList.size();
    }

    public Include getInclude(final int vIndex) throws IndexOutOfBoundsException {
        Object obj = null;
        if (vIndex >= 0 && vIndex <= this._includeList.size()) {
            obj = this._includeList.get(vIndex);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
        return (Include)obj;
    }

    /**
     * Array form used for marshalling; writing into the returned array does not change the list.
     */
    public Include[] getInclude() {
        final int size = this._includeList.size();
        final Include[] mArray = new Include[size];
        for (int index = 0; index < size; ++index) {
            mArray[index] = (Include)this._includeList.get(index);
        }
        return mArray;
    }

    public int getIncludeCount() {
        return this._includeList.size();
    }

    public boolean getUseDefaultMacro() {
        return this._useDefaultMacro;
    }

    public String getUseView() {
        return this._useView;
    }

    public boolean hasUseDefaultMacro() {
        return this._has_useDefaultMacro;
    }

    /**
     * Returns false on a ValidationException and discards its message; validate reports the cause.
     */
    public boolean isValid() {
        try {
            this.validate();
        }
        catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(final ContentHandler handler) throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Removes the first string equal to vExclude by String.equals and returns false if none
     * matches.
     */
    public boolean removeExclude(final String vExclude) {
        return this._excludeList.remove(vExclude);
    }

    public boolean removeInclude(final Include vInclude) {
        return this._includeList.remove(vInclude);
    }

    public void setExclude(final int vIndex, final String vExclude) throws IndexOutOfBoundsException {
        if (vIndex < 0 || vIndex > this._excludeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._excludeList.set(vIndex, vExclude);
    }

    /**
     * Clears before copying, so a null array throws NullPointerException and leaves the list
     * empty.
     */
    public void setExclude(final String[] vExcludeArray) {
        this._excludeList.clear();
        for (int i = 0; i < vExcludeArray.length; ++i) {
            this._excludeList.add(vExcludeArray[i]);
        }
    }

    public void setInclude(final int vIndex, final Include vInclude) throws IndexOutOfBoundsException {
        if (vIndex < 0 || vIndex > this._includeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._includeList.set(vIndex, vInclude);
    }

    public void setInclude(final Include[] vIncludeArray) {
        this._includeList.clear();
        for (int i = 0; i < vIncludeArray.length; ++i) {
            this._includeList.add(vIncludeArray[i]);
        }
    }

    /**
     * Setting any value, false included, marks the field as present.
     */
    public void setUseDefaultMacro(final boolean vUseDefaultMacro) {
        this._useDefaultMacro = vUseDefaultMacro;
        this._has_useDefaultMacro = true;
    }

    public void setUseView(final String vUseView) {
        this._useView = vUseView;
    }

    /**
     * Parses the whole reader into a new MVFieldNames using Castor's mapping for this class.
     */
    public static MVFieldNames unmarshalMVFieldNames(final Reader reader) throws MarshalException, ValidationException {
        return (MVFieldNames)Unmarshaller.unmarshal(MVFieldNames.class, reader);
    }

    /**
     * Runs Castor's Validator, which checks this instance against the rules of its class
     * descriptor.
     */
    public void validate() throws ValidationException {
        final Validator validator = new Validator();
        validator.validate(this);
    }
}
