/*
 * Describes for Castor how MVDynamicArrayDescriptor maps to XML: the root element name, its
 * namespace, and one field descriptor for each property, registered in order. Each field
 * descriptor has an anonymous handler. The handler reads the property through the bean's getters
 * when marshalling. When unmarshalling, it writes through a setter or an add method. Each field
 * also has a FieldValidator, which Castor's Validator applies.
 */
package com.drabenix.server.dataobjects.mv;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.NameValidator;
import org.exolab.castor.xml.validators.StringValidator;

public class MVDynamicArrayDescriptorDescriptor extends XMLClassDescriptorImpl
{
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;
    public MVDynamicArrayDescriptorDescriptor() {
        super();
        this.nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
        this.xmlName = "MVDynamic-array-descriptor";
        // The sequence compositor makes the child elements follow their registration order:
        // description, then attribute, then multi-value.
        this.setCompositorAsSequence();
        XMLFieldDescriptorImpl desc = null;
        FieldValidator fieldValidator = null;
        // Maps _name to an XML attribute rather than an element; no namespace is set for it,
        // unlike the element fields below.
        desc = new XMLFieldDescriptorImpl(String.class, "_name", "name", NodeType.Attribute);
        desc.setHandler(new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                return target.getName();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                    target.setName((String)value);
                }
                catch (Exception ex) {
                    // Any failure, such as a ClassCastException from a value of the wrong type,
                    // surfaces as IllegalStateException carrying only the message text.
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Gives the unmarshaller a placeholder; the parsed text then replaces it through
                // setValue.
                return new String();
            }
        });
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        // The NCName rule admits an XML name without a colon, so "arr1" passes and "1arr" or "a:b"
        // fail validation.
        fieldValidator.setValidator(new NameValidator(NameValidator.NCNAME));
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(String.class, "_description", "description", NodeType.Element);
        // A String cannot be filled in place, so the field is marked immutable and the whole value
        // is passed to setValue; newInstance therefore returns null.
        desc.setImmutable(true);
        desc.setHandler(new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                return target.getDescription();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                    target.setDescription((String)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                return null;
            }
        });
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        desc.setMultivalued(false);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        final StringValidator typeValidator = new StringValidator();
        // "preserve" keeps the description's whitespace exactly as written instead of collapsing
        // or trimming it.
        typeValidator.setWhiteSpace("preserve");
        fieldValidator.setValidator(typeValidator);
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(MVAttribute.class, "_attributeList", "attribute", NodeType.Element);
        desc.setHandler(new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                // Returns the whole array; the marshaller writes one attribute element per entry.
                return target.getAttribute();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                    // Called once per parsed attribute element, so each call appends one entry and
                    // the document order is kept.
                    target.addAttribute((MVAttribute)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // A fresh empty MVAttribute that the unmarshaller fills from the element's content
                // before passing it to setValue.
                return new MVAttribute();
            }
        });
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        // Multivalued lets the element repeat; its values are collected through repeated setValue
        // calls rather than one array.
        desc.setMultivalued(true);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        // MinOccurs of 0 lets a document have no attribute elements at all; no maximum is set
        // here.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
        desc = new XMLFieldDescriptorImpl(MVMultiValues.class, "_multiValueList", "multi-value", NodeType.Element);
        desc.setHandler(new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                // Same pattern as the attribute field: the array is read for marshalling and
                // entries are appended one at a time on unmarshal.
                return target.getMultiValue();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDynamicArrayDescriptor target = (MVDynamicArrayDescriptor)object;
                    target.addMultiValue((MVMultiValues)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                return new MVMultiValues();
            }
        });
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        desc.setMultivalued(true);
        this.addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    }

    @Override
    public AccessMode getAccessMode() {
        return null;
    }

    @Override
    public ClassDescriptor getExtends() {
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Binds this descriptor to the bean class it describes.
        return com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor.class;
    }

    @Override
    public String getNameSpacePrefix() {
        return this.nsPrefix;
    }

    @Override
    public String getNameSpaceURI() {
        return this.nsURI;
    }

    @Override
    public TypeValidator getValidator() {
        // The descriptor acts as its own type validator, so validating the bean runs the field
        // validators registered in the constructor.
        return this;
    }

    @Override
    public String getXMLName() {
        return this.xmlName;
    }
}
