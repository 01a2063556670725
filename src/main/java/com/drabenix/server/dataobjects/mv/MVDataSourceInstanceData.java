package com.drabenix.server.dataobjects.mv;

import java.io.Serializable;
import java.util.ArrayList;

import org.exolab.castor.mapping.UnmarshallingContentHandler;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * <p>
 * Represents a Data Source.
 * </p>
 */
public class MVDataSourceInstanceData extends com.drabenix.server.dataobjects.DataSourceInstanceData
implements Serializable
{
    /**
     * Database connection attributes
     *
     */
    private com.drabenix.server.dataobjects.mv.types.DatabaseType _databaseType;

    /**
     * Database connection attributes
     *
     */
    private java.lang.String _databaseHost;

    /**
     * Database connection attributes
     *
     */
    private int _databasePort;

    /**
     * keeps track of state for field: _databasePort
     */
    private boolean _has_databasePort;

    /**
     * Database connection attributes
     *
     */
    private com.drabenix.server.dataobjects.mv.DefaultAccount _defaultAccount;

    /**
     * Database connection attributes
     *
     */
    private java.lang.String _userName;

    /**
     * Database connection attributes
     *
     */
    private java.lang.String _password;

    /**
     * Database connection attributes
     *
     */
    private boolean _encryptPassword;

    /**
     * keeps track of state for field: _encryptPassword
     */
    private boolean _has_encryptPassword;

    /**
     * Database connection attributes
     *
     */
    private int _minimumConnections;

    /**
     * keeps track of state for field: _minimumConnections
     */
    private boolean _has_minimumConnections;

    /**
     * Database connection attributes
     *
     */
    private int _maximumConnections;

    /**
     * keeps track of state for field: _maximumConnections
     */
    private boolean _has_maximumConnections;

    /**
     * Database connection attributes
     *
     */
    private int _inactivityTimeout;

    /**
     * keeps track of state for field: _inactivityTimeout
     */
    private boolean _has_inactivityTimeout;

    /**
     * Database connection attributes
     *
     */
    private java.lang.String _connectionOptions;

    /**
     * Database connection attributes
     *
     */
    private boolean _useSsl;

    /**
     * keeps track of state for field: _useSsl
     */
    private boolean _has_useSsl;

    /**
     * Deployment status; simple string value
     *
     */
    private java.lang.String _deploymentStatus;

    /**
     * Function descriptors of this data source
     */
    private java.util.ArrayList _functionDescriptorList;


      //----------------/
     //- Constructors -/
    //----------------/

    public MVDataSourceInstanceData() {
        super();
        // Created here and never replaced by this class, so list methods never meet a null
        // list. The null branches in equals cannot fire for objects built through this
        // constructor.
        _functionDescriptorList = new ArrayList();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * 
     * 
     * @param vFunctionDescriptor
     */
    public void addFunctionDescriptor(com.drabenix.server.dataobjects.mv.MVFunctionDescriptor vFunctionDescriptor)
        throws java.lang.IndexOutOfBoundsException
    {
        // Null and duplicate descriptors are accepted and kept.
        _functionDescriptorList.add(vFunctionDescriptor);
    } //-- void addFunctionDescriptor(com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) 

    /**
     * 
     * 
     * @param index
     * @param vFunctionDescriptor
     */
    public void addFunctionDescriptor(int index, com.drabenix.server.dataobjects.mv.MVFunctionDescriptor vFunctionDescriptor)
        throws java.lang.IndexOutOfBoundsException
    {
        // Valid positions run from 0 to the current size inclusive, where size means append. The
        // list throws IndexOutOfBoundsException for any other index.
        _functionDescriptorList.add(index, vFunctionDescriptor);
    } //-- void addFunctionDescriptor(int, com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) 

    /**
     * Method clearFunctionDescriptor
     * 
     */
    public void clearFunctionDescriptor()
    {
        _functionDescriptorList.clear();
    } //-- void clearFunctionDescriptor() 

    /**
     * Method clone
     * 
     * 
     * @return Object
     */
    public Object clone()
    {
        // Copies by marshalling this object into SAX events and feeding them straight into an
        // unmarshal handler, so the copy is rebuilt from the XML form rather than field by field.
        // The copy holds only what marshalling writes out, and nested objects are new instances,
        // not shared references.
        UnmarshalHandler handler = new Unmarshaller (this.getClass(), this.getClass().getClassLoader()).createHandler();
        // The handler must exist before marshal runs, because marshal pushes its events into it as
        // they are produced.
        try {marshal (new UnmarshallingContentHandler(handler));} catch (Exception e) {throw new IllegalStateException(e);}
        // Read only after marshal returns, once the handler has seen the whole event stream.
        return handler.getObject();
    } //-- Object clone() 

    /**
     * Method clone
     * 
     * 
     * @param classloader
     * 
     * @return Object
     */
    public Object clone(ClassLoader classloader)
    {
        // Same XML round trip as clone(), but the unmarshaller loads classes through the given
        // loader, so the copy can be built from classes seen by another loader.
        UnmarshalHandler handler = new Unmarshaller (this.getClass(), classloader).createHandler();
        try {marshal (new UnmarshallingContentHandler(handler));} catch (Exception e) {throw new IllegalStateException(e);}
        return handler.getObject();
    } //-- Object clone(ClassLoader) 

    /**
     * Method deleteEncryptPassword
     * 
     */
    public void deleteEncryptPassword()
    {
        // Clears only the flag. The old value stays in _encryptPassword and getEncryptPassword
        // still returns it, while hasEncryptPassword reports false. No other primitive field has a
        // way to clear its flag once a setter has run.
        this._has_encryptPassword= false;
    } //-- void deleteEncryptPassword() 

    /**
     * Method enumerateFunctionDescriptor
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateFunctionDescriptor()
    {
        // Wraps a live iterator over the list itself. Adding or removing descriptors while
        // enumerating makes the next step throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_functionDescriptorList.iterator());
    } //-- java.util.Enumeration enumerateFunctionDescriptor() 

    /**
     * this.equals()
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(Object obj)
    {
        // Same-instance shortcut. Everything below compares fields one by one.
        if ( this == obj )
            return true;
        
        // Fields of the parent class are compared first. Any difference there ends the check
        // before the fields below are read.
        if (super.equals(obj)==false)
            return false;
        
        // A parent-class instance, or any other type, passes super.equals but fails here and falls
        // through to false.
        if (obj instanceof MVDataSourceInstanceData) {
        
            MVDataSourceInstanceData temp = (MVDataSourceInstanceData)obj;
            if (this._databaseType != null) {
                if (temp._databaseType == null) return false;
                else if (!(this._databaseType.equals(temp._databaseType))) 
                    return false;
            }
            else if (temp._databaseType != null)
                return false;
            if (this._databaseHost != null) {
                if (temp._databaseHost == null) return false;
                else if (!(this._databaseHost.equals(temp._databaseHost))) 
                    return false;
            }
            else if (temp._databaseHost != null)
                return false;
            // The value and its has-flag are compared separately. Two objects holding the same
            // port, where only one had it set through the setter, are not equal.
            if (this._databasePort != temp._databasePort)
                return false;
            if (this._has_databasePort != temp._has_databasePort)
                return false;
            if (this._defaultAccount != null) {
                if (temp._defaultAccount == null) return false;
                else if (!(this._defaultAccount.equals(temp._defaultAccount))) 
                    return false;
            }
            else if (temp._defaultAccount != null)
                return false;
            if (this._userName != null) {
                if (temp._userName == null) return false;
                else if (!(this._userName.equals(temp._userName))) 
                    return false;
            }
            else if (temp._userName != null)
                return false;
            if (this._password != null) {
                if (temp._password == null) return false;
                else if (!(this._password.equals(temp._password))) 
                    return false;
            }
            else if (temp._password != null)
                return false;
            if (this._encryptPassword != temp._encryptPassword)
                return false;
            if (this._has_encryptPassword != temp._has_encryptPassword)
                return false;
            if (this._minimumConnections != temp._minimumConnections)
                return false;
            if (this._has_minimumConnections != temp._has_minimumConnections)
                return false;
            if (this._maximumConnections != temp._maximumConnections)
                return false;
            if (this._has_maximumConnections != temp._has_maximumConnections)
                return false;
            if (this._inactivityTimeout != temp._inactivityTimeout)
                return false;
            if (this._has_inactivityTimeout != temp._has_inactivityTimeout)
                return false;
            if (this._connectionOptions != null) {
                if (temp._connectionOptions == null) return false;
                else if (!(this._connectionOptions.equals(temp._connectionOptions))) 
                    return false;
            }
            else if (temp._connectionOptions != null)
                return false;
            if (this._useSsl != temp._useSsl)
                return false;
            if (this._has_useSsl != temp._has_useSsl)
                return false;
            if (this._deploymentStatus != null) {
                if (temp._deploymentStatus == null) return false;
                else if (!(this._deploymentStatus.equals(temp._deploymentStatus))) 
                    return false;
            }
            else if (temp._deploymentStatus != null)
                return false;
            // ArrayList equality compares element by element in order. The same descriptors in a
            // different order make the objects unequal.
            if (this._functionDescriptorList != null) {
                if (temp._functionDescriptorList == null) return false;
                else if (!(this._functionDescriptorList.equals(temp._functionDescriptorList))) 
                    return false;
            }
            else if (temp._functionDescriptorList != null)
                return false;
            
            return true;
        }
        return false;
    } //-- boolean equals(Object) 

    /**
     * Method getConnectionOptions
     * 
     * 
     * @return String
     */
    public java.lang.String getConnectionOptions()
    {
        return this._connectionOptions;
    } //-- java.lang.String getConnectionOptions() 

    /**
     * Method getDatabaseHost
     * 
     * 
     * @return String
     */
    public java.lang.String getDatabaseHost()
    {
        return this._databaseHost;
    } //-- java.lang.String getDatabaseHost() 

    /**
     * Method getDatabasePort
     * 
     * 
     * @return int
     */
    public int getDatabasePort()
    {
        return this._databasePort;
    } //-- int getDatabasePort() 

    /**
     * Method getDatabaseType
     * 
     * 
     * @return DatabaseType
     */
    public com.drabenix.server.dataobjects.mv.types.DatabaseType getDatabaseType()
    {
        return this._databaseType;
    } //-- com.drabenix.server.dataobjects.mv.types.DatabaseType getDatabaseType() 

    /**
     * Method getDefaultAccount
     * 
     * 
     * @return DefaultAccount
     */
    public com.drabenix.server.dataobjects.mv.DefaultAccount getDefaultAccount()
    {
        return this._defaultAccount;
    } //-- com.drabenix.server.dataobjects.mv.DefaultAccount getDefaultAccount() 

    /**
     * Method getDeploymentStatus
     * 
     * 
     * @return String
     */
    public java.lang.String getDeploymentStatus()
    {
        return this._deploymentStatus;
    } //-- java.lang.String getDeploymentStatus() 

    /**
     * Method getEncryptPassword
     * 
     * 
     * @return boolean
     */
    public boolean getEncryptPassword()
    {
        return this._encryptPassword;
    } //-- boolean getEncryptPassword() 

    /**
     * Method getFunctionDescriptor
     * 
     * 
     * @param index
     * 
     * @return MVFunctionDescriptor
     */
    public com.drabenix.server.dataobjects.mv.MVFunctionDescriptor getFunctionDescriptor(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _functionDescriptorList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) _functionDescriptorList.get(index);
    } //-- com.drabenix.server.dataobjects.mv.MVFunctionDescriptor getFunctionDescriptor(int) 

    /**
     * Method getFunctionDescriptor
     * 
     * 
     * @return MVFunctionDescriptor[]
     */
    public com.drabenix.server.dataobjects.mv.MVFunctionDescriptor[] getFunctionDescriptor()
    {
        // Returns a new array sized to the list. Changing the array leaves the list as it is, but
        // the descriptors are the same objects, so changing them does change this data source.
        int size = _functionDescriptorList.size();
        com.drabenix.server.dataobjects.mv.MVFunctionDescriptor[] mArray = new com.drabenix.server.dataobjects.mv.MVFunctionDescriptor[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) _functionDescriptorList.get(index);
        }
        return mArray;
    } //-- com.drabenix.server.dataobjects.mv.MVFunctionDescriptor[] getFunctionDescriptor() 

    /**
     * Method getFunctionDescriptorCount
     * 
     * 
     * @return int
     */
    public int getFunctionDescriptorCount()
    {
        return _functionDescriptorList.size();
    } //-- int getFunctionDescriptorCount() 

    /**
     * Method getInactivityTimeout
     * 
     * 
     * @return int
     */
    public int getInactivityTimeout()
    {
        return this._inactivityTimeout;
    } //-- int getInactivityTimeout() 

    /**
     * Method getMaximumConnections
     * 
     * 
     * @return int
     */
    public int getMaximumConnections()
    {
        return this._maximumConnections;
    } //-- int getMaximumConnections() 

    /**
     * Method getMinimumConnections
     * 
     * 
     * @return int
     */
    public int getMinimumConnections()
    {
        return this._minimumConnections;
    } //-- int getMinimumConnections() 

    /**
     * Method getPassword
     * 
     * 
     * @return String
     */
    public java.lang.String getPassword()
    {
        return this._password;
    } //-- java.lang.String getPassword() 

    /**
     * Method getUseSsl
     * 
     * 
     * @return boolean
     */
    public boolean getUseSsl()
    {
        return this._useSsl;
    } //-- boolean getUseSsl() 

    /**
     * Method getUserName
     * 
     * 
     * @return String
     */
    public java.lang.String getUserName()
    {
        return this._userName;
    } //-- java.lang.String getUserName() 

    /**
     * Method hasDatabasePort
     * 
     * 
     * @return boolean
     */
    public boolean hasDatabasePort()
    {
        return this._has_databasePort;
    } //-- boolean hasDatabasePort() 

    /**
     * Method hasEncryptPassword
     * 
     * 
     * @return boolean
     */
    public boolean hasEncryptPassword()
    {
        return this._has_encryptPassword;
    } //-- boolean hasEncryptPassword() 

    /**
     * Method hasInactivityTimeout
     * 
     * 
     * @return boolean
     */
    public boolean hasInactivityTimeout()
    {
        return this._has_inactivityTimeout;
    } //-- boolean hasInactivityTimeout() 

    /**
     * Method hasMaximumConnections
     * 
     * 
     * @return boolean
     */
    public boolean hasMaximumConnections()
    {
        return this._has_maximumConnections;
    } //-- boolean hasMaximumConnections() 

    /**
     * Method hasMinimumConnections
     * 
     * 
     * @return boolean
     */
    public boolean hasMinimumConnections()
    {
        return this._has_minimumConnections;
    } //-- boolean hasMinimumConnections() 

    /**
     * Method hasUseSsl
     * 
     * 
     * @return boolean
     */
    public boolean hasUseSsl()
    {
        return this._has_useSsl;
    } //-- boolean hasUseSsl() 

    /**
     * Method isValid
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // Only ValidationException becomes false. Any other exception thrown while validating
            // still reaches the caller.
            this.validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The static Castor marshaller looks up the mapping from this object's runtime class. This
        // method declares ValidationException as well, because the object can be validated while
        // it is written.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeFunctionDescriptor
     * 
     * 
     * @param vFunctionDescriptor
     * 
     * @return boolean
     */
    public boolean removeFunctionDescriptor(com.drabenix.server.dataobjects.mv.MVFunctionDescriptor vFunctionDescriptor)
    {
        // Removes only the first element equal to the argument and returns false when there is
        // none. Further duplicates stay in the list.
        return _functionDescriptorList.remove(vFunctionDescriptor);
    } //-- boolean removeFunctionDescriptor(com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) 

    /**
     * Method setConnectionOptions
     * 
     * 
     * @param connectionOptions
     */
    public void setConnectionOptions(java.lang.String connectionOptions)
    {
        this._connectionOptions = connectionOptions;
    } //-- void setConnectionOptions(java.lang.String) 

    /**
     * Method setDatabaseHost
     * 
     * 
     * @param databaseHost
     */
    public void setDatabaseHost(java.lang.String databaseHost)
    {
        this._databaseHost = databaseHost;
    } //-- void setDatabaseHost(java.lang.String) 

    /**
     * Method setDatabasePort
     * 
     * 
     * @param databasePort
     */
    public void setDatabasePort(int databasePort)
    {
        this._databasePort = databasePort;
        // A primitive cannot be null, so this flag is the only record that a port was supplied. A
        // port set to 0 and a port never set both read back as 0 and differ only here.
        this._has_databasePort = true;
    } //-- void setDatabasePort(int) 

    /**
     * Method setDatabaseType
     * 
     * 
     * @param databaseType
     */
    public void setDatabaseType(com.drabenix.server.dataobjects.mv.types.DatabaseType databaseType)
    {
        this._databaseType = databaseType;
    } //-- void setDatabaseType(com.drabenix.server.dataobjects.mv.types.DatabaseType) 

    /**
     * Method setDefaultAccount
     * 
     * 
     * @param defaultAccount
     */
    public void setDefaultAccount(com.drabenix.server.dataobjects.mv.DefaultAccount defaultAccount)
    {
        this._defaultAccount = defaultAccount;
    } //-- void setDefaultAccount(com.drabenix.server.dataobjects.mv.DefaultAccount) 

    /**
     * Method setDeploymentStatus
     * 
     * 
     * @param deploymentStatus
     */
    public void setDeploymentStatus(java.lang.String deploymentStatus)
    {
        this._deploymentStatus = deploymentStatus;
    } //-- void setDeploymentStatus(java.lang.String) 

    /**
     * Method setEncryptPassword
     * 
     * 
     * @param encryptPassword
     */
    public void setEncryptPassword(boolean encryptPassword)
    {
        this._encryptPassword = encryptPassword;
        // The flag separates an explicit false from a value never given, since both read back as
        // false.
        this._has_encryptPassword = true;
    } //-- void setEncryptPassword(boolean) 

    /**
     * 
     * 
     * @param index
     * @param vFunctionDescriptor
     */
    public void setFunctionDescriptor(int index, com.drabenix.server.dataobjects.mv.MVFunctionDescriptor vFunctionDescriptor)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _functionDescriptorList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the element in place, so the list's size is unchanged.
        _functionDescriptorList.set(index, vFunctionDescriptor);
    } //-- void setFunctionDescriptor(int, com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) 

    /**
     * 
     * 
     * @param functionDescriptorArray
     */
    public void setFunctionDescriptor(com.drabenix.server.dataobjects.mv.MVFunctionDescriptor[] functionDescriptorArray)
    {
        //-- copy array
        _functionDescriptorList.clear();
        // The list is cleared before the loop reads the array. A null array therefore throws only
        // after every existing descriptor has been removed. The array itself is not kept, only its
        // elements.
        for (int i = 0; i < functionDescriptorArray.length; i++) {
            _functionDescriptorList.add(functionDescriptorArray[i]);
        }
    } //-- void setFunctionDescriptor(com.drabenix.server.dataobjects.mv.MVFunctionDescriptor[]) 

    /**
     * Method setInactivityTimeout
     * 
     * 
     * @param inactivityTimeout
     */
    public void setInactivityTimeout(int inactivityTimeout)
    {
        this._inactivityTimeout = inactivityTimeout;
        this._has_inactivityTimeout = true;
    } //-- void setInactivityTimeout(int) 

    /**
     * Method setMaximumConnections
     * 
     * 
     * @param maximumConnections
     */
    public void setMaximumConnections(int maximumConnections)
    {
        this._maximumConnections = maximumConnections;
        this._has_maximumConnections = true;
    } //-- void setMaximumConnections(int) 

    /**
     * Method setMinimumConnections
     * 
     * 
     * @param minimumConnections
     */
    public void setMinimumConnections(int minimumConnections)
    {
        this._minimumConnections = minimumConnections;
        this._has_minimumConnections = true;
    } //-- void setMinimumConnections(int) 

    /**
     * Method setPassword
     * 
     * 
     * @param password
     */
    public void setPassword(java.lang.String password)
    {
        this._password = password;
    } //-- void setPassword(java.lang.String) 

    /**
     * Method setUseSsl
     * 
     * 
     * @param useSsl
     */
    public void setUseSsl(boolean useSsl)
    {
        this._useSsl = useSsl;
        this._has_useSsl = true;
    } //-- void setUseSsl(boolean) 

    /**
     * Method setUserName
     * 
     * 
     * @param userName
     */
    public void setUserName(java.lang.String userName)
    {
        this._userName = userName;
    } //-- void setUserName(java.lang.String) 

    /**
     * Method unmarshalMVDataSourceInstanceData
     * 
     * 
     * @param reader
     * 
     * @return MVDataSourceInstanceData
     */
    public static com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData unmarshalMVDataSourceInstanceData(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The root element of the input must map to this class, or the cast fails. Castor's own
        // parse or validation errors come out as MarshalException or ValidationException.
        return (com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData) Unmarshaller.unmarshal(com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData.class, reader);
    } //-- com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData unmarshalMVDataSourceInstanceData(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Checks this object against the constraints Castor holds for the class, and throws
        // ValidationException on the first one that fails.
        Validator validator = new Validator();
        validator.validate(this);
    } //-- void validate() 

}
