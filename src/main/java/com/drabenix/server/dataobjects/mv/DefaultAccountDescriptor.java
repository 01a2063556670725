/*
 * Maps a DefaultAccount to and from a namespaced XML element through Castor. The constructor
 * registers the text content and two attributes. Each one gets a handler that connects Castor to
 * the bean's getters and setters. The encrypt-password handler also consults hasEncryptPassword,
 * so an unset flag round-trips as an absent attribute rather than as false. Castor takes the
 * element name, namespace and target class from the overridden getters.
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
 * Castor class descriptor for DefaultAccount: the account name is the element's text, the password
 * and encrypt-password flag are attributes. An unset encrypt-password is left out, so it stays unset
 * after a copy.
 */
public class DefaultAccountDescriptor extends XMLClassDescriptorImpl
{
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public DefaultAccountDescriptor() {
        super();
        // A fixed namespace that getNameSpaceURI reports, while the prefix stays null because
        // nothing assigns it.
        this.nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
        this.xmlName = "default-account";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _content
        desc = new XMLFieldDescriptorImpl(String.class, "_content", "PCDATA", NodeType.Text);
        // The field is named PCDATA only as a placeholder, and NodeType.Text is what maps it to
        // the element's text.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final DefaultAccount target = (DefaultAccount)object;
                return target.getContent();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final DefaultAccount target = (DefaultAccount)object;
                    target.setContent((String)value);
                }
                catch (Exception ex) {
                    // A value of the wrong type therefore surfaces as IllegalStateException,
                    // carrying only the text of the ClassCastException.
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
        //-- _password
        desc = new XMLFieldDescriptorImpl(String.class, "_password", "password", NodeType.Attribute);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final DefaultAccount target = (DefaultAccount)object;
                return target.getPassword();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final DefaultAccount target = (DefaultAccount)object;
                    // The password is stored exactly as read, because this descriptor neither
                    // encrypts nor decrypts it, whatever encrypt-password says.
                    target.setPassword((String)value);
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
        //-- _encryptPassword
        desc = new XMLFieldDescriptorImpl(Boolean.TYPE, "_encryptPassword", "encrypt-password", NodeType.Attribute);
        // Here the handler works with the presence flag rather than the bare primitive, which
        // would read false when unset.
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final DefaultAccount target = (DefaultAccount)object;
                // An unset flag yields null, so Castor writes no encrypt-password attribute, while
                // an explicit false is still written.
                if (!target.hasEncryptPassword()) {
                    return null;
                }
                // For example, after setEncryptPassword(false) this returns Boolean.FALSE, not
                // null.
                return target.getEncryptPassword() ? Boolean.TRUE : Boolean.FALSE;
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final DefaultAccount target = (DefaultAccount)object;
                    if (value == null) {
                        // A null value leaves both the flag and its presence bit untouched, so
                        // hasEncryptPassword stays false.
                        return;
                    }
                    // The setter also sets the presence flag, so an attribute value of false gives
                    // hasEncryptPassword true and getEncryptPassword false.
                    target.setEncryptPassword(((Boolean)value).booleanValue());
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
        // No parent descriptor, so all three fields of DefaultAccount are listed in this class
        // alone.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        // Null, since no identity field is ever set.
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Castor instantiates DefaultAccount through this class when it reads an element.
        return DefaultAccount.class;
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
        // Validation runs against the field descriptors this object registered.
        return this;
    }

    @Override
    public String getXMLName() {
        // Returns "default-account", set in the constructor.
        return this.xmlName;
    }
}
