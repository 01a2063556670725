/*
 * Maps a FileName to and from a namespaced XML element through Castor. The constructor registers
 * the file name as text and four attributes, and each has a handler that reads through a getter
 * and writes through a setter. The encrypt-password handler returns null for an unset flag and
 * ignores a null value, so the presence flag in FileName survives a read and write unchanged.
 * Castor takes the element name, namespace and class from the getters overridden at the end.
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
 * Castor class descriptor for FileName: the file name is the element's text, the account, dictionary,
 * password and encrypt-password flag are attributes. An unset encrypt-password is left out, so it stays
 * unset after a copy.
 */
public class FileNameDescriptor extends XMLClassDescriptorImpl
{
    /**
     * Never assigned, so the prefix is null.
     */
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    /**
     * Never assigned, so getIdentity returns null.
     */
    private XMLFieldDescriptor identity;

    public FileNameDescriptor() {
        super();
        // The same fixed namespace that getNameSpaceURI reports for this element.
        this.nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
        this.xmlName = "file-name";
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _content
        desc = new XMLFieldDescriptorImpl(String.class, "_content", "PCDATA", NodeType.Text);
        // The text node carries the file name, and it is immutable because the String is replaced
        // through setValue.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FileName target = (FileName)object;
                return target.getContent();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FileName target = (FileName)object;
                    target.setContent((String)value);
                }
                catch (Exception ex) {
                    // Failures, including a non-String value, become IllegalStateException with
                    // the original message text only.
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Null, because a text value has no child object to create.
                return null;
            }
        };
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        //-- _accountName
        desc = new XMLFieldDescriptorImpl(String.class, "_accountName", "account-name", NodeType.Attribute);
        // Immutable like every String field here, because the value is swapped rather than edited.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FileName target = (FileName)object;
                return target.getAccountName();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FileName target = (FileName)object;
                    // A null account name is accepted by the cast and clears the field.
                    target.setAccountName((String)value);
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
        //-- _dictName
        desc = new XMLFieldDescriptorImpl(String.class, "_dictName", "dict-name", NodeType.Attribute);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FileName target = (FileName)object;
                return target.getDictName();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FileName target = (FileName)object;
                    // The dictionary name is stored separately from the file name, with no check
                    // that the two belong together.
                    target.setDictName((String)value);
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
        //-- _password
        desc = new XMLFieldDescriptorImpl(String.class, "_password", "password", NodeType.Attribute);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FileName target = (FileName)object;
                return target.getPassword();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FileName target = (FileName)object;
                    // Stored exactly as read, because this descriptor never encrypts or decrypts
                    // it, whatever the encrypt-password attribute says.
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
        // Unlike the String fields, this primitive boolean is not marked immutable and works
        // through the presence flag.
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final FileName target = (FileName)object;
                // An unset flag gives null, so the attribute is left out when marshalling, while
                // an explicit false still appears.
                if (!target.hasEncryptPassword()) {
                    return null;
                }
                // For example, after setEncryptPassword(true) this returns Boolean.TRUE, and after
                // setEncryptPassword(false) it returns Boolean.FALSE.
                return target.getEncryptPassword() ? Boolean.TRUE : Boolean.FALSE;
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final FileName target = (FileName)object;
                    if (value == null) {
                        // Null changes nothing, so a FileName without the attribute keeps
                        // hasEncryptPassword false.
                        return;
                    }
                    // The setter marks the flag as present, so the attribute value "false" makes
                    // hasEncryptPassword true.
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
        // No parent descriptor, so all five fields of FileName are registered in the constructor.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        // Returns the null identity.
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Castor builds FileName objects from this class when it unmarshals.
        return FileName.class;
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
        // The descriptor validates objects against its own registered fields.
        return this;
    }

    @Override
    public String getXMLName() {
        // Returns "file-name", set in the constructor.
        return this.xmlName;
    }
}
