/*
 * Tells Castor how to write an MVStorageData as a storage-data element and read it back. The
 * constructor registers three field descriptors, each with an anonymous handler that passes values
 * to and from the bean's getters and setters. The auto-alias flag is an attribute, read through
 * hasAutoAlias so an unset flag is not written. The two complex children get fresh objects from
 * newInstance, which Castor fills before setValue stores them.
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
 * Castor class descriptor for MVStorageData: the auto-alias flag is an attribute, the file name and
 * the field names are child elements in the tig namespace.
 */
public class MVStorageDataDescriptor extends XMLClassDescriptorImpl
{
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    /**
     * desc and handler are reused for each field, and each descriptor is registered before they
     * are reassigned.
     */
    public MVStorageDataDescriptor() {
        super();
        this.nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
        this.xmlName = "storage-data";
        // Child elements are expected in the order they are added below.
        this.setCompositorAsSequence();
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _autoAlias
        desc = new XMLFieldDescriptorImpl(Boolean.TYPE, "_autoAlias", "auto-alias", NodeType.Attribute);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVStorageData target = (MVStorageData)object;
                // An unset flag yields null, so no auto-alias attribute is written. An explicit
                // false is written, because setAutoAlias also records that the flag is present.
                if (!target.hasAutoAlias()) {
                    return null;
                }
                return target.getAutoAlias() ? Boolean.TRUE : Boolean.FALSE;
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVStorageData target = (MVStorageData)object;
                    // A missing attribute leaves hasAutoAlias false instead of storing false.
                    if (value == null) {
                        return;
                    }
                    target.setAutoAlias(((Boolean)value).booleanValue());
                }
                catch (Exception ex) {
                    // Setter failures, for example a value of another type, become
                    // IllegalStateException carrying only the original's toString text.
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                return null;
            }
        };
        // This descriptor sets no namespace URI, unlike the two elements below, so the attribute
        // is unqualified.
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        //-- _fileName
        desc = new XMLFieldDescriptorImpl(FileName.class, "_fileName", "file-name", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVStorageData target = (MVStorageData)object;
                return target.getFileName();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVStorageData target = (MVStorageData)object;
                    target.setFileName((FileName)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Castor fills this new FileName from the file-name child content before passing
                // it to setValue.
                return new FileName();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _fields
        desc = new XMLFieldDescriptorImpl(MVFieldNames.class, "_fields", "field-names", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVStorageData target = (MVStorageData)object;
                return target.getFields();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVStorageData target = (MVStorageData)object;
                    target.setFields((MVFieldNames)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Gives each field-names element a fresh MVFieldNames to fill; setFields then
                // replaces any earlier value.
                return new MVFieldNames();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
    }

    @Override
    public AccessMode getAccessMode() {
        return null;
    }

    @Override
    public ClassDescriptor getExtends() {
        // No parent descriptor, so only the three fields added in the constructor are mapped for
        // this class.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Binds this descriptor to MVStorageData, the class that every handler above casts its
        // object to.
        return MVStorageData.class;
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
        // Validation uses this descriptor's own field rules, such as the element sequence set in
        // the constructor.
        return this;
    }

    @Override
    public String getXMLName() {
        return this.xmlName;
    }
}
