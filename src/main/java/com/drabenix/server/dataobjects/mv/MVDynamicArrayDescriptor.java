/*
 * Holds a name, a description and two ordered lists, one of MVAttribute and one of MVMultiValues,
 * and binds them to XML through Castor. Castor's static Marshaller and Unmarshaller read and write
 * the fields through the getters, setters and add methods, following the mapping in
 * MVDynamicArrayDescriptorDescriptor. Validation uses the same mapping. Clone reuses the marshal
 * path to build a copy. Instances are mutable and have no synchronization.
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

public class MVDynamicArrayDescriptor implements Serializable
{
    /**
     * Written to XML as the "name" attribute and checked as an NCName on validation; it may be
     * null, and equals treats two null names as equal.
     */
    private String _name;
    private String _description;
    /**
     * The list is raw, so its element type is held only by the typed add and set methods, and the
     * getters cast on read.
     */
    private ArrayList _attributeList;
    private ArrayList _multiValueList;
    /**
     * Both lists start empty so the count, enumerate and array getters work before anything is
     * added; name and description start null.
     */
    public MVDynamicArrayDescriptor() {
        super();
        this._attributeList = new ArrayList();
        this._multiValueList = new ArrayList();
    }

    /**
     * Appends to the end. Unmarshalling calls this once per attribute element, so the list order
     * follows the document order.
     */
    public void addAttribute(final MVAttribute vAttribute) throws IndexOutOfBoundsException {
        this._attributeList.add(vAttribute);
    }

    /**
     * Inserts at vIndex and shifts later entries right; ArrayList accepts 0 through the current
     * count, so with 2 entries index 2 appends and index 3 throws.
     */
    public void addAttribute(final int vIndex, final MVAttribute vAttribute) throws IndexOutOfBoundsException {
        this._attributeList.add(vIndex, vAttribute);
    }

    public void addMultiValue(final MVMultiValues vMultiValue) throws IndexOutOfBoundsException {
        this._multiValueList.add(vMultiValue);
    }

    public void addMultiValue(final int vIndex, final MVMultiValues vMultiValue) throws IndexOutOfBoundsException {
        this._multiValueList.add(vIndex, vMultiValue);
    }

    public void clearAttribute() {
        this._attributeList.clear();
    }

    public void clearMultiValue() {
        this._multiValueList.clear();
    }

    /**
     * Deep copy by a round trip: this instance is marshalled as SAX events straight into an
     * unmarshal handler, which builds a new object. Marshalling or validation failures are rethrown
     * unchecked.
     */
    @Override
    public Object clone() {
        // The unmarshaller is bound to this runtime class and its own loader, so the copy has the
        // same class as this instance.
        final Unmarshaller unmarsh = new Unmarshaller(this.getClass(), this.getClass().getClassLoader());
        final UnmarshalHandler handler = unmarsh.createHandler();
        try {
            // Marshal events go straight into the handler with no XML text in between; the handler
            // holds the finished object once marshal returns.
            this.marshal(new UnmarshallingContentHandler(handler));
        }
        catch (Exception e) {
        	throw new IllegalStateException(e);
        }

        return handler.getObject();
    }

    /**
     * Same round trip as clone(), except that the new object's classes are resolved through the
     * given loader.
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
     * Wraps the live list iterator, so changing the list while enumerating makes the iterator
     * throw ConcurrentModificationException.
     */
    public Enumeration enumerateAttribute() {
        return new IteratorEnumeration(this._attributeList.iterator());
    }

    public Enumeration enumerateMultiValue() {
        return new IteratorEnumeration(this._multiValueList.iterator());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null and lets subclasses compare equal.
        if (!(obj instanceof MVDynamicArrayDescriptor)) {
            return false;
        }
        final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)obj;
        // Each labelled block breaks out when its field matches and returns false otherwise, so
        // all four fields must match; a null field matches only null.
        checkName: {
            if (this._name != null) {
                if (target._name == null) {
                    return false;
                }
                if (this._name.equals(target._name)) {
                    break checkName;
                }
                return false;
            }
            else if (target._name != null) {
                return false;
            }
        }
        checkDescription: {
            if (this._description != null) {
                if (target._description == null) {
                    return false;
                }
                if (this._description.equals(target._description)) {
                    break checkDescription;
                }
                return false;
            }
            else if (target._description != null) {
                return false;
            }
        }
        // ArrayList.equals compares the sizes and then each element in order, so the same
        // attributes in a different order are unequal.
        checkAttributes: {
            if (this._attributeList != null) {
                if (target._attributeList == null) {
                    return false;
                }
                if (this._attributeList.equals(target._attributeList)) {
                    break checkAttributes;
                }
                return false;
            }
            else if (target._attributeList != null) {
                return false;
            }
        }
        if (this._multiValueList != null) {
            if (target._multiValueList == null) {
                return false;
            }
            if (this._multiValueList.equals(target._multiValueList)) {
                return true;
            }
            return false;
        }
        else {
            return target._multiValueList == null;
        }
    }

    public MVAttribute getAttribute(final int vIndex) throws IndexOutOfBoundsException {
        Object obj = null;
        if (vIndex >= 0 && vIndex <= this._attributeList.size()) {
            obj = this._attributeList.get(vIndex);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
        return (MVAttribute)obj;
    }

    /**
     * Builds a new array on each call. The array is not backed by the list, but it holds the same
     * element objects. Marshalling reads the attributes through this method.
     */
    public MVAttribute[] getAttribute() {
        final int size = this._attributeList.size();
        final MVAttribute[] mArray = new MVAttribute[size];
        for (int index = 0; index < size; ++index) {
            mArray[index] = (MVAttribute)this._attributeList.get(index);
        }
        return mArray;
    }

    public int getAttributeCount() {
        return this._attributeList.size();
    }

    public String getDescription() {
        return this._description;
    }

    public MVMultiValues getMultiValue(final int vIndex) throws IndexOutOfBoundsException {
        Object obj = null;
        if (vIndex >= 0 && vIndex <= this._multiValueList.size()) {
            obj = this._multiValueList.get(vIndex);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
        return (MVMultiValues)obj;
    }

    public MVMultiValues[] getMultiValue() {
        final int size = this._multiValueList.size();
        final MVMultiValues[] mArray = new MVMultiValues[size];
        for (int index = 0; index < size; ++index) {
            mArray[index] = (MVMultiValues)this._multiValueList.get(index);
        }
        return mArray;
    }

    public int getMultiValueCount() {
        return this._multiValueList.size();
    }

    public String getName() {
        return this._name;
    }

    /**
     * Turns a ValidationException into false and discards its message; call validate to see the
     * cause.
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

    /**
     * Writes this object as an XML document. Castor finds the mapping through the class
     * descriptor.
     */
    public void marshal(final Writer out) throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * SAX form of marshal, used by both clone methods.
     */
    public void marshal(final ContentHandler handler) throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Removes the first element equal to vAttribute and returns false if there is none.
     */
    public boolean removeAttribute(final MVAttribute vAttribute) {
        return this._attributeList.remove(vAttribute);
    }

    public boolean removeMultiValue(final MVMultiValues vMultiValue) {
        return this._multiValueList.remove(vMultiValue);
    }

    public void setAttribute(final int vIndex, final MVAttribute vAttribute) throws IndexOutOfBoundsException {
        if (vIndex < 0 || vIndex > this._attributeList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._attributeList.set(vIndex, vAttribute);
    }

    /**
     * Clears first and then copies in array order, so a null array throws NullPointerException and
     * leaves the list empty.
     */
    public void setAttribute(final MVAttribute[] vAttributeArray) {
        this._attributeList.clear();
        for (int i = 0; i < vAttributeArray.length; ++i) {
            this._attributeList.add(vAttributeArray[i]);
        }
    }

    public void setDescription(final String vDescription) {
        this._description = vDescription;
    }

    public void setMultiValue(final int vIndex, final MVMultiValues vMultiValue) throws IndexOutOfBoundsException {
        if (vIndex < 0 || vIndex > this._multiValueList.size()) {
            throw new IndexOutOfBoundsException();
        }
        this._multiValueList.set(vIndex, vMultiValue);
    }

    public void setMultiValue(final MVMultiValues[] vMultiValueArray) {
        this._multiValueList.clear();
        for (int i = 0; i < vMultiValueArray.length; ++i) {
            this._multiValueList.add(vMultiValueArray[i]);
        }
    }

    public void setName(final String vName) {
        this._name = vName;
    }

    /**
     * Parses the whole reader into a new instance, using the root element and the field rules from
     * the class descriptor.
     */
    public static MVDynamicArrayDescriptor unmarshalMVDynamicArrayDescriptor(final Reader reader) throws MarshalException, ValidationException {
        return (MVDynamicArrayDescriptor)Unmarshaller.unmarshal(MVDynamicArrayDescriptor.class, reader);
    }

    /**
     * Checks this instance against the field validators registered in the class descriptor, such
     * as the NCName rule on name.
     */
    public void validate() throws ValidationException {
        final Validator validator = new Validator();
        validator.validate(this);
    }
}
