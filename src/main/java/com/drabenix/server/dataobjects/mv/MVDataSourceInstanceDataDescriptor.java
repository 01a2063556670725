/*
 * Tells Castor how to write an MVDataSourceInstanceData as an instance-data element and how to
 * read it back. The constructor builds one field descriptor per property. Each descriptor has an
 * anonymous XMLFieldHandler: its getValue reads through the bean's getter during marshalling, and
 * its setValue writes through the bean's setter during unmarshalling. Primitive int and boolean
 * properties are read through the bean's has-methods, so an unset value becomes null. The function
 * descriptors form one multivalued field that is filled by repeated add calls. The overridden
 * getters report the element name, namespace and Java class by which Castor pairs this descriptor
 * with the bean.
 */
package com.drabenix.server.dataobjects.mv;

import com.drabenix.server.dataobjects.mv.types.DatabaseType;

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
 * Castor class descriptor for MVDataSourceInstanceData: every setting is a child element in the tig
 * namespace, then the function descriptors. Numbers and flags that were never set are left out, so
 * they stay unset after a copy.
 */
public class MVDataSourceInstanceDataDescriptor extends XMLClassDescriptorImpl
{
    /**
     * Not assigned anywhere in this class, so getNameSpacePrefix returns null.
     */
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    /**
     * Not assigned, so getIdentity returns null and no field of the class is declared as its
     * identity.
     */
    private XMLFieldDescriptor identity;

    public MVDataSourceInstanceDataDescriptor() {
        super();
        // Namespace of the instance-data element itself; each field descriptor below sets the same
        // URI on its own through setNameSpaceURI.
        this.nsURI = "http://www.rainingdata.com/TigerLogic/namespaces/tig";
        this.xmlName = "instance-data";
        // Child elements are expected in the order they are added below.
        this.setCompositorAsSequence();
        // desc and handler are reused for every property. Each descriptor is registered with
        // addFieldDescriptor before the variables are reassigned, so the order of the blocks below
        // fixes the element order.
        XMLFieldDescriptorImpl desc = null;
        XMLFieldHandler handler = null;
        //-- _databaseType
        desc = new XMLFieldDescriptorImpl(DatabaseType.class, "_databaseType", "database-type", NodeType.Element);
        // Marked immutable: Castor sets a whole new value through the handler instead of filling
        // an existing object in place.
        desc.setImmutable(true);
        // This inner handler works with DatabaseType objects only; converting to and from element
        // text is left to the wrapper set below.
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                return target.getDatabaseType();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    target.setDatabaseType((DatabaseType)value);
                }
                catch (Exception ex) {
                    // A failure in the setter, such as a ClassCastException when the value has
                    // another type, is rethrown as IllegalStateException. Only the original
                    // exception's toString text is kept; the exception is not attached as the
                    // cause. Every handler in this class does the same.
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // No empty object is supplied, because the value is built from the element text
                // rather than filled in afterwards.
                return null;
            }
        };
        // The enumerated type is read through its valueOf and written through its toString.
        desc.setHandler(new EnumFieldHandler(DatabaseType.class, handler));
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _databaseHost
        desc = new XMLFieldDescriptorImpl(String.class, "_databaseHost", "database-host", NodeType.Element);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                return target.getDatabaseHost();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    target.setDatabaseHost((String)value);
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
        // A plain handler is enough here, since the String value is the element text itself.
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _databasePort
        desc = new XMLFieldDescriptorImpl(Integer.TYPE, "_databasePort", "database-port", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                // Returning null makes Castor skip the element. A bean whose port was never set
                // writes no database-port element. A bean set to 0 writes database-port with 0,
                // because hasDatabasePort is then true.
                if (!target.hasDatabasePort()) {
                    return null;
                }
                return Integer.valueOf(target.getDatabasePort());
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    // A null value leaves the bean untouched, so hasDatabasePort stays false
                    // instead of the port being recorded as 0.
                    if (value == null) {
                        return;
                    }
                    target.setDatabasePort(((Integer)value).intValue());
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _defaultAccount
        desc = new XMLFieldDescriptorImpl(DefaultAccount.class, "_defaultAccount", "default-account", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                return target.getDefaultAccount();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    target.setDefaultAccount((DefaultAccount)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Castor fills this new DefaultAccount from the default-account child content and
                // then passes it to setValue.
                return new DefaultAccount();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _userName
        desc = new XMLFieldDescriptorImpl(String.class, "_userName", "user-name", NodeType.Element);
        // Like the other String settings, an unset user name is returned as null by the getter and
        // so produces no element.
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                return target.getUserName();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    target.setUserName((String)value);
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _password
        desc = new XMLFieldDescriptorImpl(String.class, "_password", "password", NodeType.Element);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                return target.getPassword();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _encryptPassword
        desc = new XMLFieldDescriptorImpl(Boolean.TYPE, "_encryptPassword", "encrypt-password", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                if (!target.hasEncryptPassword()) {
                    return null;
                }
                // The shared Boolean constants are returned, so no new wrapper is created per
                // call.
                return target.getEncryptPassword() ? Boolean.TRUE : Boolean.FALSE;
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    // Ignoring null keeps hasEncryptPassword false, so a document without the
                    // element does not turn into an explicit false.
                    if (value == null) {
                        return;
                    }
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _minimumConnections
        desc = new XMLFieldDescriptorImpl(Integer.TYPE, "_minimumConnections", "minimum-connections", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                if (!target.hasMinimumConnections()) {
                    return null;
                }
                return Integer.valueOf(target.getMinimumConnections());
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    if (value == null) {
                        return;
                    }
                    target.setMinimumConnections(((Integer)value).intValue());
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _maximumConnections
        desc = new XMLFieldDescriptorImpl(Integer.TYPE, "_maximumConnections", "maximum-connections", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                if (!target.hasMaximumConnections()) {
                    return null;
                }
                return Integer.valueOf(target.getMaximumConnections());
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    if (value == null) {
                        return;
                    }
                    target.setMaximumConnections(((Integer)value).intValue());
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _inactivityTimeout
        desc = new XMLFieldDescriptorImpl(Integer.TYPE, "_inactivityTimeout", "inactivity-timeout", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                if (!target.hasInactivityTimeout()) {
                    return null;
                }
                return Integer.valueOf(target.getInactivityTimeout());
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    if (value == null) {
                        return;
                    }
                    target.setInactivityTimeout(((Integer)value).intValue());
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _connectionOptions
        desc = new XMLFieldDescriptorImpl(String.class, "_connectionOptions", "connection-options", NodeType.Element);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                // A String needs no presence flag: an unset value is already null, which Castor
                // treats as absent, so no connection-options element is written.
                return target.getConnectionOptions();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    target.setConnectionOptions((String)value);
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _useSsl
        desc = new XMLFieldDescriptorImpl(Boolean.TYPE, "_useSsl", "use-ssl", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                if (!target.hasUseSsl()) {
                    return null;
                }
                return target.getUseSsl() ? Boolean.TRUE : Boolean.FALSE;
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    if (value == null) {
                        return;
                    }
                    target.setUseSsl(((Boolean)value).booleanValue());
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _deploymentStatus
        desc = new XMLFieldDescriptorImpl(String.class, "_deploymentStatus", "deployment-status", NodeType.Element);
        desc.setImmutable(true);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                return target.getDeploymentStatus();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    target.setDeploymentStatus((String)value);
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
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        addFieldDescriptor(desc);
        //-- _functionDescriptorList
        desc = new XMLFieldDescriptorImpl(MVFunctionDescriptor.class, "_functionDescriptorList", "function-descriptor", NodeType.Element);
        handler = new XMLFieldHandler() {
            @Override
            public Object getValue(final Object object) throws IllegalStateException {
                final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                // Returns the whole set as an array. Castor writes one function-descriptor element
                // per entry, in array order.
                return target.getFunctionDescriptor();
            }

            @Override
            public void setValue(final Object object, final Object value) throws IllegalStateException, IllegalArgumentException {
                try {
                    final MVDataSourceInstanceData target = (MVDataSourceInstanceData)object;
                    // Called once per function-descriptor element, in document order; each call
                    // appends. For three elements there are three calls, and the list grows by
                    // three, added after any entries the bean already held.
                    target.addFunctionDescriptor((MVFunctionDescriptor)value);
                }
                catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }

            @Override
            public Object newInstance(final Object parent) {
                // Gives each function-descriptor element its own fresh object, which Castor fills
                // before passing it to setValue.
                return new MVFunctionDescriptor();
            }
        };
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.rainingdata.com/TigerLogic/namespaces/tig");
        // Without this flag Castor would treat the field as single-valued and could not map
        // repeated elements onto addFunctionDescriptor.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
    }

    @Override
    public AccessMode getAccessMode() {
        // Returning null reports no access mode for this descriptor.
        return null;
    }

    @Override
    public ClassDescriptor getExtends() {
        // No parent descriptor, so only the fields added in the constructor are mapped for this
        // class.
        return null;
    }

    @Override
    public FieldDescriptor getIdentity() {
        return this.identity;
    }

    @Override
    public Class getJavaClass() {
        // Binds this descriptor to MVDataSourceInstanceData, the class whose instances every
        // handler above casts its object to.
        return MVDataSourceInstanceData.class;
    }

    @Override
    public String getNameSpacePrefix() {
        return this.nsPrefix;
    }

    @Override
    public String getNameSpaceURI() {
        // Together with getXMLName, this identifies the instance-data element this descriptor
        // reads and writes.
        return this.nsURI;
    }

    @Override
    public TypeValidator getValidator() {
        // The descriptor validates with its own field rules, such as the sequence order and which
        // fields are required.
        return this;
    }

    @Override
    public String getXMLName() {
        return this.xmlName;
    }
}
