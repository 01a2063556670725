/*
 * Castor XML class descriptor that tells the marshaller and unmarshaller how AdiMappingType maps
 * to an adi-mapping-type element. The constructor registers two child elements in sequence,
 * adi-name and then adi-alias. Each one is bound to the matching getter and setter through an
 * anonymous field handler and checked by a whitespace-preserving string validator. The remaining
 * methods report fixed metadata: the target class, the element name, the namespace URI, and this
 * object as type validator. Prefix, identity, access mode and parent descriptor are all null.
 */
package com.drabenix.server.dataobjects.mv;

/**
 * Class AdiMappingTypeDescriptor.
 */
public class AdiMappingTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix.
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI.
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName.
     */
    private java.lang.String xmlName;

    /**
     * Field identity.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public AdiMappingTypeDescriptor() {
        super();
        // This namespace URI is also set on each child field below, so the element and its
        // children share one namespace.
        nsURI = "http://www.vendor.example/namespaces/tig";
        xmlName = "adi-mapping-type";
        // The child elements form a sequence, and their order follows the addFieldDescriptor calls
        // below: adi-name first, then adi-alias.
        setCompositorAsSequence();
        
        // These three locals are reused for each field, so a field's handler and validator must be
        // attached before desc is reassigned to the next field.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc           = null;
        org.exolab.castor.mapping.FieldHandler             handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        
        //-- _adiName
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_adiName", "adi-name", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // The cast throws ClassCastException if the object passed in is not an
                // AdiMappingType.
                AdiMappingType target = (AdiMappingType) object;
                return target.getAdiName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    AdiMappingType target = (AdiMappingType) object;
                    // A value that is not a String makes this cast throw, and the catch below
                    // converts that into IllegalStateException.
                    target.setAdiName( (java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    // Only ex.toString() is carried over, so the original exception is not
                    // attached as a cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                // Returns null, so this handler never creates the field value itself.
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/namespaces/tig");
        // The field holds a single String, not a collection.
        desc.setMultivalued(false);
        // Registration order fixes this element's position in the sequence set above.
        addFieldDescriptor(desc);
        
        //-- validation code for: _adiName
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            // Whitespace in the element text is kept as written rather than replaced or collapsed.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Attaches the validator to the adi-name descriptor before desc is reused for adi-alias.
        desc.setValidator(fieldValidator);
        
        //-- _adiAlias
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_adiAlias", "adi-alias", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        // Mirrors the adi-name handler, reading and writing through getAdiAlias and setAdiAlias
        // with the same cast and exception wrapping.
        handler = new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                AdiMappingType target = (AdiMappingType) object;
                return target.getAdiAlias();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    AdiMappingType target = (AdiMappingType) object;
                    target.setAdiAlias( (java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.vendor.example/namespaces/tig");
        desc.setMultivalued(false);
        // Added second, so adi-alias follows adi-name in the sequence.
        addFieldDescriptor(desc);
        
        //-- validation code for: _adiAlias
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator typeValidator;
            typeValidator = new org.exolab.castor.xml.validators.StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Must run before the constructor ends, because desc is the only reference to this field's
        // descriptor.
        desc.setValidator(fieldValidator);
        
    } //-- com.drabenix.server.dataobjects.mv.AdiMappingTypeDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode.
     * 
     * @return the access mode specified for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode(
    ) {
        // Null: no access mode is specified for this class.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends.
     * 
     * @return the extends var
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends(
    ) {
        // Null means there is no parent class descriptor, so only the two fields registered above
        // are described.
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity.
     * 
     * @return the identity FieldDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity(
    ) {
        // identity is never assigned in this class, so this always returns null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass.
     * 
     * @return the Class for this class descriptor.
     */
    public java.lang.Class getJavaClass(
    ) {
        // Binds this descriptor to AdiMappingType, the class whose getters and setters the
        // handlers above call.
        return com.drabenix.server.dataobjects.mv.AdiMappingType.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix.
     * 
     * @return the namespace prefix to use when marshaling as XML.
     */
    public java.lang.String getNameSpacePrefix(
    ) {
        // nsPrefix is never assigned, so no prefix is supplied and null is returned.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI.
     * 
     * @return the namespace URI used when marshaling and
     * unmarshaling as XML.
     */
    public java.lang.String getNameSpaceURI(
    ) {
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator.
     * 
     * @return a specific validator for the class described by this
     * ClassDescriptor.
     */
    public org.exolab.castor.xml.TypeValidator getValidator(
    ) {
        // The descriptor itself serves as the TypeValidator for AdiMappingType.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName.
     * 
     * @return the XML Name for the Class being described.
     */
    public java.lang.String getXMLName(
    ) {
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
