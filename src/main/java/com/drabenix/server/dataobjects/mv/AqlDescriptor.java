package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;
import java.util.ArrayList;

import org.exolab.castor.mapping.UnmarshallingContentHandler;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AqlDescriptor.
 */
public class AqlDescriptor implements Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _file.
     */
    private java.lang.String _file;

    /**
     * Field _selectionCriteria.
     */
    private java.lang.String _selectionCriteria;

    /**
     * Field _sortCriteria.
     */
    private java.lang.String _sortCriteria;

    /**
     * Field _outputCriteria.
     */
    private java.lang.String _outputCriteria;

    /**
     * Field _adiMappingList.
     */
    private java.util.ArrayList _adiMappingList;


      //----------------/
     //- Constructors -/
    //----------------/

    public AqlDescriptor() {
        super();
        // The list is created here so that the list methods need no null check.
        _adiMappingList = new ArrayList();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vAdiMapping
     * @throws java.lang.IndexOutOfBoundsException if index out of
     * bounds
     */
    public void addAdiMapping(com.drabenix.server.dataobjects.mv.AdiMappingType vAdiMapping)
    throws java.lang.IndexOutOfBoundsException {
        // Appends to the end of the list. Null elements are accepted as they are.
        _adiMappingList.add(vAdiMapping);
    } //-- void addAdiMapping(com.drabenix.server.dataobjects.mv.AdiMappingType) 

    /**
     * 
     * 
     * @param index
     * @param vAdiMapping
     * @throws java.lang.IndexOutOfBoundsException if index out of
     * bounds
     */
    public void addAdiMapping(int index, com.drabenix.server.dataobjects.mv.AdiMappingType vAdiMapping)
    throws java.lang.IndexOutOfBoundsException {
        // ArrayList allows an index equal to the current size, which appends. A negative index or
        // one beyond the size throws IndexOutOfBoundsException.
        _adiMappingList.add(index, vAdiMapping);
    } //-- void addAdiMapping(int, com.drabenix.server.dataobjects.mv.AdiMappingType) 

    /**
     * Method clearAdiMapping.
     */
    public void clearAdiMapping()
    {
        // Removes every mapping and leaves the string fields untouched.
        _adiMappingList.clear();
    } //-- void clearAdiMapping() 

    /**
     * Method clone.
     * 
	 * @return the cloned object
     */
    public java.lang.Object clone()  {
        // Copies by marshalling this object, including every mapping, as SAX events straight into
        // an unmarshaller. The result is a new graph rebuilt from the XML form, with new mapping
        // objects rather than shared ones.
        Unmarshaller unmar = new Unmarshaller(this.getClass(),
                getClass().getClassLoader());
        
        UnmarshalHandler h = unmar.createHandler();
        
        // Any exception raised while marshalling is rethrown unchecked.
        try {
            marshal(new UnmarshallingContentHandler(h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        
        return h.getObject();
    } //-- java.lang.Object clone() 

    /**
     * Method clone.
     * 
     * @param cl 
     * @return the cloned object 
     */
    public java.lang.Object clone(ClassLoader cl)  {
        // Works the same as clone(), but classes for the copy are resolved through the given
        // loader.
        Unmarshaller unmar = new Unmarshaller(this.getClass(), cl);
        
        UnmarshalHandler h = unmar.createHandler();
        
        try {
            marshal(new UnmarshallingContentHandler(h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        
        return h.getObject();
    } //-- java.lang.Object clone(ClassLoader) 

    /**
     * Method enumerateAdiMapping.
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateAdiMapping()
    {
        // Wraps the live list iterator, so adding or removing mappings while enumerating causes a
        // ConcurrentModificationException on the next step.
        return new org.exolab.castor.util.IteratorEnumeration(_adiMappingList.iterator());
    } //-- java.util.Enumeration enumerateAdiMapping() 

    /**
     * Method equals.
     * 
     * @param obj 
     * @return boolean
     */
    public boolean equals(java.lang.Object obj) {
        // Equality requires all four strings and the mapping list to match. A null string equals
        // only null.
        if ( this == obj )
            return true;
        
        if (obj instanceof AqlDescriptor) {

            AqlDescriptor temp = (AqlDescriptor)obj;
            if (this._file != null) {
                if (temp._file == null) return false;
                else if (!(this._file.equals(temp._file))) 
                    return false;
            }
            else if (temp._file != null)
                return false;
            if (this._selectionCriteria != null) {
                if (temp._selectionCriteria == null) return false;
                else if (!(this._selectionCriteria.equals(temp._selectionCriteria))) 
                    return false;
            }
            else if (temp._selectionCriteria != null)
                return false;
            if (this._sortCriteria != null) {
                if (temp._sortCriteria == null) return false;
                else if (!(this._sortCriteria.equals(temp._sortCriteria))) 
                    return false;
            }
            else if (temp._sortCriteria != null)
                return false;
            if (this._outputCriteria != null) {
                if (temp._outputCriteria == null) return false;
                else if (!(this._outputCriteria.equals(temp._outputCriteria))) 
                    return false;
            }
            else if (temp._outputCriteria != null)
                return false;
            // ArrayList.equals compares elements pairwise in order using AdiMappingType.equals, so
            // the same mappings in a different order are not equal.
            if (this._adiMappingList != null) {
                if (temp._adiMappingList == null) return false;
                else if (!(this._adiMappingList.equals(temp._adiMappingList))) 
                    return false;
            }
            else if (temp._adiMappingList != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Method getAdiMapping.
     * 
     * @param index
     * @throws java.lang.IndexOutOfBoundsException if index out of
     * bounds
     * @return AdiMappingType
     */
    public com.drabenix.server.dataobjects.mv.AdiMappingType getAdiMapping(int index)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _adiMappingList.size()) {
            throw new IndexOutOfBoundsException();
        }
        
        // Returns the stored mapping object itself, not a copy.
        return (com.drabenix.server.dataobjects.mv.AdiMappingType) _adiMappingList.get(index);
    } //-- com.drabenix.server.dataobjects.mv.AdiMappingType getAdiMapping(int) 

    /**
     * Method getAdiMapping.
     * 
     * @return AdiMappingType
     */
    public com.drabenix.server.dataobjects.mv.AdiMappingType[] getAdiMapping()
    {
        // A new array is built on each call, so changing the array does not affect the list. The
        // mapping objects inside it are still shared with this descriptor.
        int size = _adiMappingList.size();
        com.drabenix.server.dataobjects.mv.AdiMappingType[] mArray = new com.drabenix.server.dataobjects.mv.AdiMappingType[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.drabenix.server.dataobjects.mv.AdiMappingType) _adiMappingList.get(index);
        }
        return mArray;
    } //-- com.drabenix.server.dataobjects.mv.AdiMappingType[] getAdiMapping() 

    /**
     * Method getAdiMappingCount.
     * 
     * @return int
     */
    public int getAdiMappingCount()
    {
        return _adiMappingList.size();
    } //-- int getAdiMappingCount() 

    /**
     * Returns the value of field 'file'.
     * 
     * @return String
     * @return the value of field 'file'.
     */
    public java.lang.String getFile() {
        return this._file;
    } //-- java.lang.String getFile() 

    /**
     * Returns the value of field 'outputCriteria'.
     * 
     * @return String
     * @return the value of field 'outputCriteria'.
     */
    public java.lang.String getOutputCriteria() {
        return this._outputCriteria;
    } //-- java.lang.String getOutputCriteria() 

    /**
     * Returns the value of field 'selectionCriteria'.
     * 
     * @return String
     * @return the value of field 'selectionCriteria'.
     */
    public java.lang.String getSelectionCriteria() {
        return this._selectionCriteria;
    } //-- java.lang.String getSelectionCriteria() 

    /**
     * Returns the value of field 'sortCriteria'.
     * 
     * @return String
     * @return the value of field 'sortCriteria'.
     */
    public java.lang.String getSortCriteria() {
        return this._sortCriteria;
    } //-- java.lang.String getSortCriteria() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        try {
            // Only a ValidationException becomes false; other exceptions propagate to the caller.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal.
     * 
     * @param out 
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal.
     * 
     * @param handler 
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeAdiMapping.
     * 
     * @param vAdiMapping
     * @return boolean
     */
    public boolean removeAdiMapping(com.drabenix.server.dataobjects.mv.AdiMappingType vAdiMapping)
    {
        // Removes only the first mapping that is equal by AdiMappingType.equals, which may be a
        // different instance from the argument. Returns false when nothing matched.
        boolean removed = _adiMappingList.remove(vAdiMapping);
        return removed;
    } //-- boolean removeAdiMapping(com.drabenix.server.dataobjects.mv.AdiMappingType) 

    /**
     * 
     * 
     * @param index
     * @param vAdiMapping
     * @throws java.lang.IndexOutOfBoundsException if index out of
     * bounds
     */
    public void setAdiMapping(int index, com.drabenix.server.dataobjects.mv.AdiMappingType vAdiMapping)
    throws java.lang.IndexOutOfBoundsException {
        //-- check bounds for index
        if (index < 0 || index > _adiMappingList.size()) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the mapping at this position, so the list size stays the same.
        _adiMappingList.set(index, vAdiMapping);
    } //-- void setAdiMapping(int, com.drabenix.server.dataobjects.mv.AdiMappingType) 

    /**
     * 
     * 
     * @param adiMappingArray
     */
    public void setAdiMapping(com.drabenix.server.dataobjects.mv.AdiMappingType[] adiMappingArray)
    {
        //-- copy array
        _adiMappingList.clear();
        
        // Replaces the whole list with the array's contents in the same order. The array itself is
        // not kept, but its elements are shared. A null array throws NullPointerException after
        // the list has already been cleared.
        for (int i = 0; i < adiMappingArray.length; i++) {
            _adiMappingList.add(adiMappingArray[i]);
        }
    } //-- void setAdiMapping(com.drabenix.server.dataobjects.mv.AdiMappingType[]) 

    /**
     * Sets the value of field 'file'.
     * 
     * @param file the value of field 'file'.
     */
    public void setFile(java.lang.String file) {
        this._file = file;
    } //-- void setFile(java.lang.String) 

    /**
     * Sets the value of field 'outputCriteria'.
     * 
     * @param outputCriteria the value of field 'outputCriteria'.
     */
    public void setOutputCriteria(java.lang.String outputCriteria) {
        this._outputCriteria = outputCriteria;
    } //-- void setOutputCriteria(java.lang.String) 

    /**
     * Sets the value of field 'selectionCriteria'.
     * 
     * @param selectionCriteria the value of field
     * 'selectionCriteria'.
     */
    public void setSelectionCriteria(java.lang.String selectionCriteria) {
        this._selectionCriteria = selectionCriteria;
    } //-- void setSelectionCriteria(java.lang.String) 

    /**
     * Sets the value of field 'sortCriteria'.
     * 
     * @param sortCriteria the value of field 'sortCriteria'.
     */
    public void setSortCriteria(java.lang.String sortCriteria) {
        this._sortCriteria = sortCriteria;
    } //-- void setSortCriteria(java.lang.String) 

    /**
     * Method unmarshalAqlDescriptor.
     * 
     * @param reader 
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled com.drabenix.server.dataobjects.mv.AqlDescriptor
     */
    public static com.drabenix.server.dataobjects.mv.AqlDescriptor unmarshalAqlDescriptor(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Parses a whole XML document into a new instance with its mappings. Malformed or
        // schema-invalid input raises the declared exceptions.
        return (com.drabenix.server.dataobjects.mv.AqlDescriptor) Unmarshaller.unmarshal(com.drabenix.server.dataobjects.mv.AqlDescriptor.class, reader);
    } //-- com.drabenix.server.dataobjects.mv.AqlDescriptor unmarshalAqlDescriptor(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created for each call, and it checks this object against the rules in
        // its class descriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
