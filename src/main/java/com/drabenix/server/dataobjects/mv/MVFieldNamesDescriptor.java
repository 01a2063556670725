/*
 * Tells Castor XML how to map MVFieldNames to and from an "MVFieldNames" element. The element has
 * two attributes (a boolean use-default-macro and a string use-view) and two repeatable child
 * elements (include objects and exclude strings). Each field descriptor gets a handler that reads
 * and writes through MVFieldNames accessors, and a validator. Castor calls these handlers during
 * marshalling, unmarshalling and validation.
 */
package com.drabenix.server.dataobjects.mv;

public class MVFieldNamesDescriptor
extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;
    private java.lang.String nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
    private java.lang.String xmlName = "MVFieldNames";
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public MVFieldNamesDescriptor() {
        super();
        // Child elements are treated as an ordered sequence, so include elements are described
        // before exclude elements.
        setCompositorAsSequence();
        // The temp, fieldValidator and typeValidator variables are reused for each field in turn.
        // Each validator is attached after addFieldDescriptor, which still works because temp
        // refers to the descriptor already registered.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  temp  = null;
        org.exolab.castor.xml.FieldValidator      fieldValidator = null;
        org.exolab.castor.xml.TypeValidator       typeValidator = null;
        //-- _useDefaultMacro
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                boolean.class,
                "_useDefaultMacro",
                "use-default-macro",
                org.exolab.castor.xml.NodeType.Attribute);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
            throws IllegalStateException {
                MVFieldNames target = (MVFieldNames) object;
                // Returning null means Castor sees no value, so an unset flag is not written out
                // as false.
                if (!target.hasUseDefaultMacro()) {
                    return null;
                }
                return (target.getUseDefaultMacro() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
            throws IllegalStateException, IllegalArgumentException {
                try {
                    MVFieldNames target = (MVFieldNames) object;
                    // A null value clears the has-flag instead of unboxing, which would throw a
                    // NullPointerException.
                    if (value == null) {
                        target.deleteUseDefaultMacro();
                        return;
                    }
                    target.setUseDefaultMacro(((java.lang.Boolean) value).booleanValue());
                } catch (java.lang.Exception ex) {
                    // Any failure, including a ClassCastException from a non-Boolean value,
                    // becomes an IllegalStateException that carries only the original exception's
                    // text, not the exception itself.
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }

        } );
        addFieldDescriptor(temp);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            typeValidator = new org.exolab.castor.xml.validators.BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        temp.setValidator(fieldValidator);
        //-- _useView
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class,
                "_useView",
                "use-view",
                org.exolab.castor.xml.NodeType.Attribute);
        // Marks the string value as immutable, so the handler receives a complete value rather
        // than an object to fill in.
        temp.setImmutable(true);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
            throws IllegalStateException {
                MVFieldNames target = (MVFieldNames) object;
                return target.getUseView();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
            throws IllegalStateException, IllegalArgumentException {
                try {
                    MVFieldNames target = (MVFieldNames) object;
                    target.setUseView((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                return null;
            }
        });
        addFieldDescriptor(temp);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator stringValidator = new org.exolab.castor.xml.validators.StringValidator();
            // With "preserve", the view string is validated exactly as written, with no whitespace
            // collapsing or replacement.
            stringValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(stringValidator);
        }
        temp.setValidator(fieldValidator);
        //-- _include
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                com.drabenix.server.dataobjects.mv.Include.class,
                "_includeList",
                "include",
                org.exolab.castor.xml.NodeType.Element);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
            throws IllegalStateException {
                MVFieldNames target = (MVFieldNames) object;
                // Returns the whole include collection at once, while setValue below receives one
                // Include at a time.
                return target.getInclude();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
            throws IllegalStateException, IllegalArgumentException {
                try {
                    MVFieldNames target = (MVFieldNames) object;
                    // Castor calls this once for each include element, so repeated elements are
                    // appended in document order.
                    target.addInclude((com.drabenix.server.dataobjects.mv.Include) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                // Supplies an empty Include that the unmarshaller fills from the child element
                // before passing it to setValue.
                return new com.drabenix.server.dataobjects.mv.Include();
            }
        } );
        temp.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        // Multivalued makes Castor treat the field as a collection, reading it through getValue
        // and adding items one by one through setValue.
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of 0 lets the element be absent, and no maximum is set, so any number may
        // appear.
        fieldValidator.setMinOccurs(0);
        temp.setValidator(fieldValidator);
        //-- _exclude
        temp = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(
                java.lang.String.class,
                "_excludeList",
                "exclude",
                org.exolab.castor.xml.NodeType.Element);
        temp.setImmutable(true);
        temp.setHandler(new org.exolab.castor.xml.XMLFieldHandler() {

            public java.lang.Object getValue(java.lang.Object object)
            throws IllegalStateException {
                MVFieldNames target = (MVFieldNames) object;
                return target.getExclude();
            }

            public void setValue(java.lang.Object object, java.lang.Object value)
            throws IllegalStateException, IllegalArgumentException {
                try {
                    MVFieldNames target = (MVFieldNames) object;
                    // Each exclude element's text is appended as a separate String.
                    target.addExclude((java.lang.String) value);
                } catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public java.lang.Object newInstance(java.lang.Object parent) {
                // No instance is created here because exclude values are plain text that Castor
                // turns into a String itself.
                return null;
            }
        } );
        temp.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        temp.setMultivalued(true);
        addFieldDescriptor(temp);
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        { //-- local scope
            org.exolab.castor.xml.validators.StringValidator stringValidator = new org.exolab.castor.xml.validators.StringValidator();
            stringValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(stringValidator);
        }
        temp.setValidator(fieldValidator);
    } //-- com.drabenix.server.dataobjects.mv.MVFieldNamesDescriptor()
    /**
     * No access mode is given for this class.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        return null;
    }

    /**
     * The identity field is never assigned here, so this returns null and no field identifies
     * instances.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    public java.lang.Class getJavaClass() {
        return com.drabenix.server.dataobjects.mv.MVFieldNames.class;
    }

    /**
     * The nsPrefix field is never assigned, so no preferred prefix is given for the namespace.
     */
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    /**
     * The descriptor acts as its own type validator, which checks the instance against the field
     * validators registered above.
     */
    public org.exolab.castor.xml.TypeValidator getValidator() {
        return this;
    }

    public java.lang.String getXMLName() {
        // This name, together with nsURI, is the element name that marshalling writes and
        // unmarshalling matches.
        return xmlName;
    }
}
