/*
 * Maps a FunctionPolicy to a policy element through Castor. The permission is converted between
 * its text and the enumerated type, and the group list is exposed as a multivalued field.
 * Marshalling writes one group child for each entry of the array the getter returns. Unmarshalling
 * calls setValue once for each group element, which appends that group to the list.
 */
package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.mv.types.FunctionPermission;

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
 * Castor class descriptor for FunctionPolicy: the permission is an attribute holding its
 * FunctionPermission value, each granted group a group element. No namespace, as its parent
 * element has none.
 */
public class FunctionPolicyDescriptor extends XMLClassDescriptorImpl
{
    /**
     * Never assigned, so the prefix stays null.
     */
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public FunctionPolicyDescriptor() {
        super();
        // The element name that getXMLName reports.
        this.xmlName = "policy";
        // Child elements are expected in the order they are added below.
        this.setCompositorAsSequence();
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _permission
        desc = new XMLFieldDescriptorImpl(FunctionPermission.class, "_permission", "permission", NodeType.Attribute);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FunctionPolicy target = (FunctionPolicy)object;
                return target.getPermission();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FunctionPolicy target = (FunctionPolicy)object;
                    // A non-permission value fails this cast and is rethrown below as
                    // IllegalStateException with only its text.
                    target.setPermission((FunctionPermission)value);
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
        // The enumerated type is read through its valueOf and written through its toString.
        desc.setHandler(new EnumFieldHandler(FunctionPermission.class, handler));
        addFieldDescriptor(desc);
        //-- _groupList
        desc = new XMLFieldDescriptorImpl(String.class, "_groupList", "group", NodeType.Element);
        // Each group is a String, so each one is added whole and never edited in place.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FunctionPolicy target = (FunctionPolicy)object;
                // getGroup returns a new array in list order, so group elements are written in the
                // order they were added, and an empty list writes none.
                return target.getGroup();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FunctionPolicy target = (FunctionPolicy)object;
                    // One call for each group element, so document order is kept, duplicates stay,
                    // and reading into a policy that already has groups adds to them instead of
                    // replacing them.
                    target.addGroup((String)value);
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
        // Multivalued tells Castor to treat the getter's array as many values and to call setValue
        // for each one read.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
    }

    @Override
    public AccessMode getAccessMode() {
        // Null means this descriptor declares no access mode.
        return null;
    }

    @Override
    public ClassDescriptor getExtends() {
        // No parent descriptor, so the two fields above are all that is mapped.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        // Null, since no identity is set.
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // The class Castor instantiates for a policy element.
        return FunctionPolicy.class;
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
        // Validates against the registered field descriptors, including the multivalued group
        // field.
        return this;
    }

    @Override
    public String getXMLName() {
        // Returns "policy".
        return this.xmlName;
    }
}
