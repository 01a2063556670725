package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;

import org.exolab.castor.mapping.UnmarshallingContentHandler;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Class AdiMappingType.
 */
public class AdiMappingType implements Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _adiName.
     */
    private java.lang.String _adiName;

    /**
     * Field _adiAlias.
     */
    private java.lang.String _adiAlias;


      //----------------/
     //- Constructors -/
    //----------------/

    public AdiMappingType() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method clone.
     * 
	 * @return the cloned object
     */
    public java.lang.Object clone()  {
        // Copies by marshalling this object as SAX events straight into an unmarshaller for the
        // same class. The result is a new instance rebuilt from its XML form, so only fields the
        // XML mapping carries are copied.
        Unmarshaller unmar = new Unmarshaller(this.getClass(),
                getClass().getClassLoader());
        
        UnmarshalHandler h = unmar.createHandler();
        
        // Any exception raised while marshalling, including a validation failure, is rethrown
        // unchecked, so no partial copy is returned.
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
        // loader instead of this class's own loader.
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
     * Method equals.
     * 
     * @param obj 
     * @return boolean
     */
    public boolean equals(java.lang.Object obj) {
        // Two instances are equal when both names and both aliases are equal, where null equals
        // only null.
        if ( this == obj )
            return true;
        
        if (obj instanceof AdiMappingType) {

            AdiMappingType temp = (AdiMappingType)obj;
            // This is a null-safe comparison: a null field matches only another null.
            if (this._adiName != null) {
                if (temp._adiName == null) return false;
                else if (!(this._adiName.equals(temp._adiName))) 
                    return false;
            }
            else if (temp._adiName != null)
                return false;
            if (this._adiAlias != null) {
                if (temp._adiAlias == null) return false;
                else if (!(this._adiAlias.equals(temp._adiAlias))) 
                    return false;
            }
            else if (temp._adiAlias != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'adiAlias'.
     * 
     * @return String
     * @return the value of field 'adiAlias'.
     */
    public java.lang.String getAdiAlias() {
        return this._adiAlias;
    } //-- java.lang.String getAdiAlias() 

    /**
     * Returns the value of field 'adiName'.
     * 
     * @return String
     * @return the value of field 'adiName'.
     */
    public java.lang.String getAdiName() {
        return this._adiName;
    } //-- java.lang.String getAdiName() 

    /**
     * Method hashCode.
     * 
     * @return a hash code that agrees with equals
     */
    public int hashCode() {
        int result = 17;
        if (_adiName != null)
            result = 37 * result + _adiName.hashCode();
        if (_adiAlias != null)
            result = 37 * result + _adiAlias.hashCode();
        return result;
    } //-- int hashCode() 

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Only a ValidationException is turned into false. Any other exception thrown during
        // validation propagates to the caller.
        try {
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
        
        // The element names and namespace come from AdiMappingTypeDescriptor.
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
     * Sets the value of field 'adiAlias'.
     * 
     * @param adiAlias the value of field 'adiAlias'.
     */
    public void setAdiAlias(java.lang.String adiAlias) {
        this._adiAlias = adiAlias;
    } //-- void setAdiAlias(java.lang.String) 

    /**
     * Sets the value of field 'adiName'.
     * 
     * @param adiName the value of field 'adiName'.
     */
    public void setAdiName(java.lang.String adiName) {
        this._adiName = adiName;
    } //-- void setAdiName(java.lang.String) 

    /**
     * Method unmarshalAdiMappingType.
     * 
     * @param reader 
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled com.drabenix.server.dataobjects.mv.AdiMappingType
     */
    public static com.drabenix.server.dataobjects.mv.AdiMappingType unmarshalAdiMappingType(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Parses a whole XML document into a new instance. Malformed or schema-invalid input
        // raises the declared exceptions rather than returning null.
        return (com.drabenix.server.dataobjects.mv.AdiMappingType) Unmarshaller.unmarshal(com.drabenix.server.dataobjects.mv.AdiMappingType.class, reader);
    } //-- com.drabenix.server.dataobjects.mv.AdiMappingType unmarshalAdiMappingType(java.io.Reader) 

    /**
     * Method validate.
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator is created for each call. It checks the fields against the rules
        // registered in AdiMappingTypeDescriptor, which are the string validators on both fields.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
