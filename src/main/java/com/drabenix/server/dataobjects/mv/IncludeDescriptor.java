/*
 * Maps an Include to a namespaced include element through Castor. The ADI name travels as the
 * element's text and the alias and type as attributes. Each is wired to the bean through a handler
 * that reads with a getter and writes with a setter, wrapping any failure in
 * IllegalStateException. Castor takes the element name, namespace and class from the getters
 * overridden below.
 */
package com.drabenix.server.dataobjects.mv;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor class descriptor for Include: the ADI name is the element's text, alias and type are
 * attributes.
 */
public class IncludeDescriptor extends XMLClassDescriptorImpl
{
    /**
     * Nothing assigns this, so getNameSpacePrefix returns null.
     */
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public IncludeDescriptor() {
        super();
        // A fixed namespace that getNameSpaceURI reports for every include element.
        this.nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
        this.xmlName = "include";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _content
        desc = new XMLFieldDescriptorImpl(String.class, "_content", "PCDATA", NodeType.Text);
        // The text node is the ADI name, and "*" passes through as a literal String because
        // nothing here expands it.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final Include target = (Include)object;
                return target.getContent();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final Include target = (Include)object;
                    target.setContent((String)value);
                }
                catch (Exception ex) {
                    // Errors such as a wrong value type come back as IllegalStateException with
                    // the original text only.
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
        //-- _alias
        desc = new XMLFieldDescriptorImpl(String.class, "_alias", "alias", NodeType.Attribute);
        // The alias is an optional attribute, so when it is null on a bean, no alias attribute
        // appears.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final Include target = (Include)object;
                return target.getAlias();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final Include target = (Include)object;
                    // The cast accepts null, which clears the alias.
                    target.setAlias((String)value);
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
        //-- _type
        desc = new XMLFieldDescriptorImpl(String.class, "_type", "type", NodeType.Attribute);
        // The type is a plain String, and this descriptor does not check it against any set of
        // data types.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final Include target = (Include)object;
                return target.getType();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final Include target = (Include)object;
                    // Stored as read, so any text is accepted here.
                    target.setType((String)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Null, because the attribute holds a simple value with no child object.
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
        // No parent descriptor, so all three fields of Include are mapped in this class.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        // Returns null, since no identity field is set.
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Castor instantiates Include through this class when it reads an include element.
        return Include.class;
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
        // The descriptor is its own validator and checks objects against the three fields it
        // registered.
        return this;
    }

    @Override
    public String getXMLName() {
        // Returns "include", set in the constructor.
        return this.xmlName;
    }
}
