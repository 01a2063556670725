package com.drabenix.server.dataobjects.mv;

import java.util.ArrayList;

import org.exolab.castor.mapping.UnmarshallingContentHandler;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.UnmarshalHandler;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor data object for one function definition. It holds string properties, two optional boolean
 * flags, three ordered lists and one AqlDescriptor, and is written, read and copied through its
 * XML mapping.
 */
public class MVFunctionDescriptor implements java.io.Serializable {

    /**
     * Field _name
     */
    private java.lang.String _name;
    /**
     * Field _subroutine
     */
    private java.lang.String _subroutine;
    /**
     * Field _account
     */
    private java.lang.String _account;
    /**
     * Field _password
     */
    private java.lang.String _password;
    /**
     * Field _file
     */
    private java.lang.String _file;
    /**
     * Field _deterministic
     */
    private boolean _deterministic;
    /**
     * keeps track of state for field: _deterministic
     */
    private boolean _has_deterministic;
    /**
     * Field _isAQL
     */
    private boolean _isAQL;
    /**
     * keeps track of state for field: _isAQL
     */
    private boolean _has_isAQL;
    /**
     * Field _options
     */
    private java.lang.String _options;
    /**
     * Field _description
     */
    private java.lang.String _description;
    /**
     * Field _policyList
     */
    private ArrayList _policyList;
    /**
     * Field _dynamicArrayList
     */
    private ArrayList _dynamicArrayList;
    /**
     * Field _argumentList
     */
    private ArrayList _argumentList;
    /**
     * Field _aql
     */
    private AqlDescriptor _aql;

    public MVFunctionDescriptor() {
        super();
        // All three lists are created here and no method in this class sets them to null, so the
        // list methods never meet a null list.
        _policyList = new ArrayList();
        _argumentList = new ArrayList();
        _dynamicArrayList = new ArrayList();
    } //-- com.drabenix.server.dataobjects.mv.MVFunctionDescriptor()

    /**
     *
     *
     * @param vArgument
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void addArgument(Argument vArgument)
    throws IndexOutOfBoundsException {
        // Appends to the end of the list, and duplicates are accepted.
        _argumentList.add(vArgument);
    } //-- void addArgument(com.drabenix.server.dataobjects.mv.Argument) 

    /**
     *
     *
     * @param index
     * @param vArgument
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void addArgument(int index, Argument vArgument)
    throws IndexOutOfBoundsException {
        // Inserts and shifts later entries up by one. ArrayList throws IndexOutOfBoundsException
        // unless 0 <= index <= size, so index == size appends. For example, with size 2 and index
        // 1, the old entry 1 moves to position 2.
        _argumentList.add(index, vArgument);
    } //-- void addArgument(int, com.drabenix.server.dataobjects.mv.Argument) 

    /**
     *
     *
     * @param vDynamicArrayDescriptor
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void addDynamicArray(MVDynamicArrayDescriptor vDynamicArrayDescriptor)
    throws IndexOutOfBoundsException {
        _dynamicArrayList.add(vDynamicArrayDescriptor);
    } //-- void addDynamicArray(com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor) 

    /**
     *
     *
     * @param index
     * @param vDynamicArrayDescriptor
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void addDynamicArray(
            int index,
            MVDynamicArrayDescriptor vDynamicArrayDescriptor)
    throws IndexOutOfBoundsException {
        // Same insert rule as addArgument(int, Argument).
        _dynamicArrayList.add(index, vDynamicArrayDescriptor);
    } //-- void addDynamicArray(int, com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor) 

    /**
     *
     *
     * @param vPolicy
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void addPolicy(com.drabenix.server.dataobjects.mv.FunctionPolicy vPolicy)
    throws IndexOutOfBoundsException {
        _policyList.add(vPolicy);
    } //-- void addPolicy(com.drabenix.server.dataobjects.mv.FunctionPolicy) 

    /**
     *
     *
     * @param index
     * @param vPolicy
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void addPolicy(
            int index,
            com.drabenix.server.dataobjects.mv.FunctionPolicy vPolicy)
    throws IndexOutOfBoundsException {
        // Same insert rule as addArgument(int, Argument).
        _policyList.add(index, vPolicy);
    } //-- void addPolicy(int, com.drabenix.server.dataobjects.mv.FunctionPolicy) 

    /**
     * Method clearArgument
     */
    public void clearArgument() {
        _argumentList.clear();
    } //-- void clearArgument() 

    /**
     * Method clearDynamicArray
     */
    public void clearDynamicArray() {
        _dynamicArrayList.clear();
    } //-- void clearDynamicArray() 

    /**
     * Method clearPolicy
     */
    public void clearPolicy() {
        _policyList.clear();
    } //-- void clearPolicy() 

    /**
     * Method clone
     */
    public java.lang.Object clone() {
        // Copies by streaming this object's marshalling events straight into an unmarshaller, with
        // no XML text in between. Only what the XML mapping covers reaches the copy, and nested
        // objects are rebuilt rather than shared. Object.clone is not called, so Cloneable is not
        // needed.
        Unmarshaller unmarshaller = new Unmarshaller(getClass(), getClass().getClassLoader());
        UnmarshalHandler uh = unmarshaller.createHandler();

        try {
            marshal(new UnmarshallingContentHandler(uh));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return uh.getObject();
    } //-- java.lang.Object clone() 

    /**
     * Method clone
     */
    public java.lang.Object clone(ClassLoader loader) {
        // Classes for the copy are resolved through the given loader. The result can therefore be
        // a different runtime class and fail a cast to MVFunctionDescriptor in the caller's
        // loader.
        Unmarshaller unmarshaller = new Unmarshaller(getClass(), loader);
        UnmarshalHandler uh = unmarshaller.createHandler();

        try {
            marshal(new UnmarshallingContentHandler(uh));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return uh.getObject();
    } //-- java.lang.Object clone(ClassLoader) 

    /**
     * Method deleteDeterministic
     */
    public void deleteDeterministic() {
        // Only the presence flag is cleared. _deterministic keeps its last value, and
        // getDeterministic still returns it.
        this._has_deterministic = false;
    } //-- void deleteDeterministic() 

    /**
     * Method deleteIsAQL
     */
    public void deleteIsAQL() {
        // Only the presence flag is cleared, and _isAQL keeps its last value.
        this._has_isAQL = false;
    } //-- void deleteIsAQL() 

    /**
     * Method enumerateArgument
     */
    public java.util.Enumeration enumerateArgument() {
        // The enumeration reads the live list. ArrayList's fail-fast iterator throws
        // ConcurrentModificationException if the list changes during enumeration.
        return new org.exolab.castor.util.IteratorEnumeration(_argumentList.iterator());
    } //-- java.util.Enumeration enumerateArgument() 

    /**
     * Method enumerateDynamicArray
     */
    public java.util.Enumeration enumerateDynamicArray() {
        return new org.exolab.castor.util.IteratorEnumeration(_dynamicArrayList.iterator());
    } //-- java.util.Enumeration enumerateDynamicArray() 

    /**
     * Method enumeratePolicy
     */
    public java.util.Enumeration enumeratePolicy() {
        return new org.exolab.castor.util.IteratorEnumeration(_policyList.iterator());
    } //-- java.util.Enumeration enumeratePolicy() 

    /**
     * Method equals
     */
    public boolean equals(java.lang.Object obj) {
        if (this == obj)
            return true;

        // instanceof also accepts subclasses of this class.
        if (obj instanceof com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) {
            MVFunctionDescriptor temp = (MVFunctionDescriptor) obj;
            if (this._name != null) {
                if (temp._name == null) return false;
                else if (!(this._name.equals(temp._name)))
                    return false;
            }
            else if (temp._name != null)
                return false;
            if (this._subroutine != null) {
                if (temp._subroutine == null) return false;
                else if (!(this._subroutine.equals(temp._subroutine)))
                    return false;
            }
            else if (temp._subroutine != null)
                return false;
            if (this._account != null) {
                if (temp._account == null) return false;
                else if (!(this._account.equals(temp._account)))
                    return false;
            }
            else if (temp._account != null)
                return false;
            if (this._password != null) {
                if (temp._password == null) return false;
                else if (!(this._password.equals(temp._password)))
                    return false;
            }
            else if (temp._password != null)
                return false;
            if (this._file != null) {
                if (temp._file == null) return false;
                else if (!(this._file.equals(temp._file)))
                    return false;
            }
            else if (temp._file != null)
                return false;
            // A value and its presence flag are compared separately. For example, one object after
            // setDeterministic(false) and another never set both return false from
            // getDeterministic(), yet they are not equal.
            if (this._deterministic != temp._deterministic)
                return false;
            if (this._has_deterministic != temp._has_deterministic)
                return false;
            if (this._isAQL != temp._isAQL)
                return false;
            if (this._has_isAQL != temp._has_isAQL)
                return false;
            if (this._options != null) {
                if (temp._options == null) return false;
                else if (!(this._options.equals(temp._options)))
                    return false;
            }
            else if (temp._options != null)
                return false;
            if (this._description != null) {
                if (temp._description == null) return false;
                else if (!(this._description.equals(temp._description)))
                    return false;
            }
            else if (temp._description != null)
                return false;
            // ArrayList.equals compares element by element in order, so the same policies in a
            // different order make two objects unequal.
            if (this._policyList != null) {
                if (temp._policyList == null) return false;
                else if (!(this._policyList.equals(temp._policyList)))
                    return false;
            }
            else if (temp._policyList != null)
                return false;
            if (this._argumentList != null) {
                if (temp._argumentList == null) return false;
                else if (!(this._argumentList.equals(temp._argumentList)))
                    return false;
            }
            else if (temp._argumentList != null)
                return false;
            if (this._dynamicArrayList != null) {
                if (temp._dynamicArrayList == null) return false;
                else if (!(this._dynamicArrayList.equals(temp._dynamicArrayList)))
                    return false;
            }
            else if (temp._dynamicArrayList != null)
                return false;
            // The nested aql is compared with its own equals.
            if (this._aql != null) {
                if (temp._aql == null) return false;
                else if (!(this._aql.equals(temp._aql)))
                    return false;
            }
            else if (temp._aql != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    /**
     * Returns the value of field 'account'.
     *
     * @return the value of field 'account'.
     */
    public java.lang.String getAccount() {
        return this._account;
    } //-- java.lang.String getAccount() 

    /**
     * Returns the value of field 'aql'.
     *
     * @return the value of field 'aql'.
     */
    public AqlDescriptor getAql() {
        return this._aql;
    } //-- com.drabenix.server.dataobjects.mv.AqlDescriptor getAql() 

    /**
     *
     *
     * @param index
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public Argument getArgument(int index)
    throws IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _argumentList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (Argument) _argumentList.get(index);
    } //-- com.drabenix.server.dataobjects.mv.Argument getArgument(int) 

    /**
     * Method getArgument
     *
     * @returns Argument
     */
    public Argument[] getArgument() {
        // Returns a new array on each call, empty when there are no arguments and never null.
        // Changing the array leaves the list untouched, but the Argument objects are shared.
        int size = _argumentList.size();
        Argument[] mArray = new Argument[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (Argument) _argumentList.get(index);
        }
        return mArray;
    } //-- com.drabenix.server.dataobjects.mv.Argument[] getArgument() 

    /**
     * Method getArgumentCount
     *
     * @returns int
     */
    public int getArgumentCount() {
        return _argumentList.size();
    } //-- int getArgumentCount() 

    /**
     * Returns the value of field 'description'.
     *
     * @return the value of field 'description'.
     */
    public java.lang.String getDescription() {
        return this._description;
    } //-- java.lang.String getDescription() 

    /**
     * Returns the value of field 'deterministic'.
     *
     * @return the value of field 'deterministic'.
     */
    public boolean getDeterministic() {
        // Returns false when never set, so use hasDeterministic to tell "unset" from "false".
        return this._deterministic;
    } //-- boolean getDeterministic() 

    /**
     * Method getDynamicArray
     *
     * @param index
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public MVDynamicArrayDescriptor getDynamicArray(int index)
    throws IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _dynamicArrayList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (MVDynamicArrayDescriptor) _dynamicArrayList.get(index);
    } //-- com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor getDynamicArray(int) 

    /**
     * Method getDynamicArray
     *
     * @returns MVDynamicArrayDescriptor
     */
    public MVDynamicArrayDescriptor[] getDynamicArray() {
        int size = _dynamicArrayList.size();
        MVDynamicArrayDescriptor[] mArray = new MVDynamicArrayDescriptor[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (MVDynamicArrayDescriptor) _dynamicArrayList.get(index);
        }
        return mArray;
    } //-- com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor[] getDynamicArray() 

    /**
     * Method getDynamicArrayCount
     *
     * @returns int
     */
    public int getDynamicArrayCount() {
        return _dynamicArrayList.size();
    } //-- int getDynamicArrayCount() 

    /**
     * Returns the value of field 'file'.
     *
     * @return the value of field 'file'.
     */
    public java.lang.String getFile() {
        return this._file;
    } //-- java.lang.String getFile() 

    /**
     * Returns the value of field 'isAQL'.
     *
     * @return the value of field 'isAQL'.
     */
    public boolean getIsAQL() {
        // Returns false when never set, so use hasIsAQL to tell "unset" from "false".
        return this._isAQL;
    } //-- boolean getIsAQL() 

    /**
     * Returns the value of field 'name'.
     *
     * @return the value of field 'name'.
     */
    public java.lang.String getName() {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Returns the value of field 'options'.
     *
     * @return the value of field 'options'.
     */
    public java.lang.String getOptions() {
        return this._options;
    } //-- java.lang.String getOptions() 

    /**
     * Returns the value of field 'password'.
     *
     * @return the value of field 'password'.
     */
    public java.lang.String getPassword() {
        return this._password;
    } //-- java.lang.String getPassword() 

    /**
     *
     *
     * @param index
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public com.drabenix.server.dataobjects.mv.FunctionPolicy getPolicy(int index)
    throws IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _policyList.size())) {
            throw new IndexOutOfBoundsException();
        }

        return (com.drabenix.server.dataobjects.mv.FunctionPolicy) _policyList.get(index);
    } //-- com.drabenix.server.dataobjects.mv.FunctionPolicy getPolicy(int) 

    /**
     * Method getPolicy
     *
     * @returns FunctionPolicy
     */
    public com.drabenix.server.dataobjects.mv.FunctionPolicy[] getPolicy() {
        int size = _policyList.size();
        com.drabenix.server.dataobjects.mv.FunctionPolicy[] mArray = new com.drabenix.server.dataobjects.mv.FunctionPolicy[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.drabenix.server.dataobjects.mv.FunctionPolicy) _policyList.get(index);
        }
        return mArray;
    } //-- com.drabenix.server.dataobjects.mv.FunctionPolicy[] getPolicy() 

    /**
     * Method getPolicyCount
     *
     * @returns int
     */
    public int getPolicyCount() {
        return _policyList.size();
    } //-- int getPolicyCount() 

    /**
     * Returns the value of field 'subroutine'.
     *
     * @return the value of field 'subroutine'.
     */
    public java.lang.String getSubroutine() {
        return this._subroutine;
    } //-- java.lang.String getSubroutine() 

    /**
     * Method hasDeterministic
     */
    public boolean hasDeterministic() {
        return this._has_deterministic;
    } //-- boolean hasDeterministic() 

    /**
     * Method hasIsAQL
     */
    public boolean hasIsAQL() {
        return this._has_isAQL;
    } //-- boolean hasIsAQL() 

    /**
     * Method isValid
     */
    public boolean isValid() {
        // Only ValidationException turns into false. Any other exception from validate propagates.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     *
     * @param out
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Castor's static marshaller finds the class descriptor for this class. It can fail with
        // ValidationException before writing.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     *
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     *
     *
     * @param vArgument
     */
    public boolean removeArgument(Argument vArgument) {
        // Removes the first entry that matches by equals, not by identity. When nothing matches it
        // returns false and leaves the list unchanged.
        boolean removed = _argumentList.remove(vArgument);
        return removed;
    } //-- boolean removeArgument(com.drabenix.server.dataobjects.mv.Argument) 

    /**
     * Method removeDynamicArray
     *
     * @param vDynamicArrayDescriptor
     */
    public boolean removeDynamicArray(
            MVDynamicArrayDescriptor vDynamicArrayDescriptor) {
        // Same rule as removeArgument: the first equal entry is removed, otherwise false.
        boolean removed = _dynamicArrayList.remove(vDynamicArrayDescriptor);
        return removed;
    } //-- boolean removeDynamicArray(com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor) 

    /**
     *
     *
     * @param vPolicy
     */
    public boolean removePolicy(
            com.drabenix.server.dataobjects.mv.FunctionPolicy vPolicy) {
        boolean removed = _policyList.remove(vPolicy);
        return removed;
    } //-- boolean removePolicy(com.drabenix.server.dataobjects.mv.FunctionPolicy) 

    /**
     * Sets the value of field 'account'.
     *
     * @param account the value of field 'account'.
     */
    public void setAccount(java.lang.String account) {
        this._account = account;
    } //-- void setAccount(java.lang.String) 

    /**
     * Sets the value of field 'aql'.
     *
     * @param aql the value of field 'aql'.
     */
    public void setAql(AqlDescriptor aql) {
        this._aql = aql;
    } //-- void setAql(com.drabenix.server.dataobjects.mv.AqlDescriptor) 

    /**
     *
     *
     * @param index
     * @param vArgument
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void setArgument(int index, Argument vArgument)
    throws IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _argumentList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place, and the list size does not change.
        _argumentList.set(index, vArgument);
    } //-- void setArgument(int, com.drabenix.server.dataobjects.mv.Argument) 

    /**
     *
     *
     * @param argumentArray
     */
    public void setArgument(Argument[] argumentArray) {
        //-- copy array
        _argumentList.clear();
        // The list is cleared before copying. A null array therefore throws NullPointerException
        // after clearing and leaves the list empty.
        for (int i = 0; i < argumentArray.length; i++) {
            _argumentList.add(argumentArray[i]);
        }
    } //-- void setArgument(com.drabenix.server.dataobjects.mv.Argument[]) 

    /**
     * Sets the value of field 'description'.
     *
     * @param description the value of field 'description'.
     */
    public void setDescription(java.lang.String description) {
        this._description = description;
    } //-- void setDescription(java.lang.String) 

    /**
     * Sets the value of field 'deterministic'.
     *
     * @param deterministic the value of field 'deterministic'.
     */
    public void setDeterministic(boolean deterministic) {
        this._deterministic = deterministic;
        // Setting a value also marks it present, which affects hasDeterministic and equals.
        this._has_deterministic = true;
    } //-- void setDeterministic(boolean) 

    /**
     *
     *
     * @param index
     * @param vDynamicArrayDescriptor
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void setDynamicArray(
            int index,
            MVDynamicArrayDescriptor vDynamicArrayDescriptor)
    throws IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _dynamicArrayList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _dynamicArrayList.set(index, vDynamicArrayDescriptor);
    } //-- void setDynamicArray(int, com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor) 

    /**
     *
     *
     * @param dynamicArrayArray
     */
    public void setDynamicArray(
            MVDynamicArrayDescriptor[] dynamicArrayArray) {
        //-- copy array
        _dynamicArrayList.clear();
        for (int i = 0; i < dynamicArrayArray.length; i++) {
            _dynamicArrayList.add(dynamicArrayArray[i]);
        }
    } //-- void setDynamicArray(com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor[]) 

    /**
     * Sets the value of field 'file'.
     *
     * @param file the value of field 'file'.
     */
    public void setFile(java.lang.String file) {
        this._file = file;
    } //-- void setFile(java.lang.String) 

    /**
     * Sets the value of field 'isAQL'.
     *
     * @param isAQL the value of field 'isAQL'.
     */
    public void setIsAQL(boolean isAQL) {
        this._isAQL = isAQL;
        // Setting a value also marks it present, which affects hasIsAQL and equals.
        this._has_isAQL = true;
    } //-- void setIsAQL(boolean) 

    /**
     * Sets the value of field 'name'.
     *
     * @param name the value of field 'name'.
     */
    public void setName(java.lang.String name) {
        this._name = name;
    } //-- void setName(java.lang.String) 

    /**
     * Sets the value of field 'options'.
     *
     * @param options the value of field 'options'.
     */
    public void setOptions(java.lang.String options) {
        this._options = options;
    } //-- void setOptions(java.lang.String) 

    /**
     * Sets the value of field 'password'.
     *
     * @param password the value of field 'password'.
     */
    public void setPassword(java.lang.String password) {
        this._password = password;
    } //-- void setPassword(java.lang.String) 

    /**
     *
     *
     * @param index
     * @param vPolicy
     * @throws IndexOutOfBoundsException if index out of bounds for this collection
     */
    public void setPolicy(
            int index,
            com.drabenix.server.dataobjects.mv.FunctionPolicy vPolicy)
    throws IndexOutOfBoundsException {
        //-- check bounds for index
        if ((index < 0) || (index > _policyList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _policyList.set(index, vPolicy);
    } //-- void setPolicy(int, com.drabenix.server.dataobjects.mv.FunctionPolicy) 

    /**
     *
     *
     * @param policyArray
     */
    public void setPolicy(
            com.drabenix.server.dataobjects.mv.FunctionPolicy[] policyArray) {
        //-- copy array
        _policyList.clear();
        // Same clear-then-copy rule as setArgument(Argument[]), including on a null array.
        for (int i = 0; i < policyArray.length; i++) {
            _policyList.add(policyArray[i]);
        }
    } //-- void setPolicy(com.drabenix.server.dataobjects.mv.FunctionPolicy[]) 

    /**
     * Sets the value of field 'subroutine'.
     *
     * @param subroutine the value of field 'subroutine'.
     */
    public void setSubroutine(java.lang.String subroutine) {
        this._subroutine = subroutine;
    } //-- void setSubroutine(java.lang.String) 

    /**
     * Method unmarshalMVFunctionDescriptor
     *
     * @param reader
     */
    public static com.drabenix.server.dataobjects.mv.MVFunctionDescriptor unmarshalMVFunctionDescriptor(
            java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException,
    org.exolab.castor.xml.ValidationException {
        // Builds a new instance from the reader's XML using class-based unmarshalling. The cast
        // depends on the root element mapping to this class.
        return (com.drabenix.server.dataobjects.mv.MVFunctionDescriptor) Unmarshaller.unmarshal(
                com.drabenix.server.dataobjects.mv.MVFunctionDescriptor.class,
                reader);
    } //-- com.drabenix.server.dataobjects.mv.MVFunctionDescriptor unmarshalMVFunctionDescriptor(java.io.Reader) 

    /**
     * Method validate
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Validator on each call checks this object against the rules in its class
        // descriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
