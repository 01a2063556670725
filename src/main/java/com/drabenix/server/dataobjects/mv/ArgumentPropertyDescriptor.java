/*
 * Tells Castor how to turn an ArgumentProperty into XML and back. The constructor registers three
 * attribute fields, each with an XMLFieldHandler whose getValue reads through the bean's getter
 * and whose setValue casts the parsed value and calls the setter. The mode handler is wrapped so
 * the attribute text is converted to and from the enumerated type before the inner handler sees
 * it. Castor then takes the element name, namespace and Java class from the overridden getters
 * below.
 */
package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.handlers.EnumFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor class descriptor for ArgumentProperty (an argument's input or output element): mode, type
 * and dynamic-array-name are attributes, the mode read and written as its FunctionBindingMode
 * value. No namespace, as its parent elements have none.
 */
public class ArgumentPropertyDescriptor extends XMLClassDescriptorImpl
{
    /**
     * No code here assigns this, so getNameSpacePrefix reports null.
     */
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    /**
     * Never set, so getIdentity returns null and no field acts as the object's identity.
     */
    private XMLFieldDescriptor identity;

    public ArgumentPropertyDescriptor() {
        super();
        // This is the only element name the descriptor reports, whichever direction the argument
        // binds in.
        this.xmlName = "input";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _mode
        desc = new XMLFieldDescriptorImpl(FunctionBindingMode.class, "_mode", "mode", NodeType.Attribute);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                // A target of another class fails this cast with ClassCastException, which is not
                // wrapped because getValue has no try block.
                final ArgumentProperty target = (ArgumentProperty)object;
                return target.getMode();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final ArgumentProperty target = (ArgumentProperty)object;
                    target.setMode((FunctionBindingMode)value);
                }
                catch (Exception ex) {
                    // Any failure, such as a value that is not a FunctionBindingMode, is rethrown
                    // with only the original exception's text and not as its cause.
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Returns null because the field holds a plain value and has no child object to
                // build.
                return null;
            }
        };
        // The enumerated type is read through its valueOf and written through its toString.
        desc.setHandler(new EnumFieldHandler(FunctionBindingMode.class, handler));
        addFieldDescriptor(desc);
        //-- _type
        desc = new XMLFieldDescriptorImpl(String.class, "_type", "type", NodeType.Attribute);
        // Marked immutable because a String is replaced through setValue, never changed in place.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final ArgumentProperty target = (ArgumentProperty)object;
                return target.getType();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final ArgumentProperty target = (ArgumentProperty)object;
                    // The cast accepts null, which clears the type.
                    target.setType((String)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        //-- _dynamicArrayName
        desc = new XMLFieldDescriptorImpl(String.class, "_dynamicArrayName", "dynamic-array-name", NodeType.Attribute);
        // Nothing here ties this attribute to the mode, so it is read and written whatever the
        // mode is.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final ArgumentProperty target = (ArgumentProperty)object;
                return target.getDynamicArrayName();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final ArgumentProperty target = (ArgumentProperty)object;
                    // Stored as given, with no check that the mode is the dynamic-array one.
                    target.setDynamicArrayName((String)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                return null;
            }
        };
        desc.setHandler(handler);
        addFieldDescriptor(desc);
    }

    @Override
    public AccessMode getAccessMode() {
        // Null means this descriptor declares no access mode.
        return null;
    }

    @Override
    public ClassDescriptor getExtends() {
        // No parent descriptor, so every field of ArgumentProperty must be registered in the
        // constructor above.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Castor creates instances of this class through its no-argument constructor when it
        // unmarshals.
        return ArgumentProperty.class;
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
        // The descriptor is itself a TypeValidator and checks objects against the field
        // descriptors it registered.
        return this;
    }

    @Override
    public String getXMLName() {
        // Returns "input", the value set in the constructor.
        return this.xmlName;
    }
}
