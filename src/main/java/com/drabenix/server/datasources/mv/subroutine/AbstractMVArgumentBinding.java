/*
 * Common base for binding one MV argument part to an XQuery type. The constructor takes the type
 * string from the argument property, falling back to DataTypes.NAMES[2] when none is set. It
 * parses that string into a JavaSequenceType aliased with the argument's name. It rejects basic
 * types not in the shared supported list and creates a matching TypedValue. Subclasses supply the
 * schema element and the input/output conversions. The static parseSchemaType helpers map a type
 * name back to a basic schema type.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.UnsupportedDataTypeException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.DataTypes;
import com.drabenix.validation.BasicTypes;
import com.drabenix.validation.Element;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.java.binding.DefaultBinding;
import com.drabenix.xquery.language.SequenceTypeParser;

import java.util.List;
import java.util.Vector;

/**
 * Leaves input, output, getTypedValue and toSchema to subclasses; it supplies the shared type
 * resolution and accessors.
 */
public abstract class AbstractMVArgumentBinding implements MVArgumentBinding 
{

  protected Argument m_argument;
  protected JavaSequenceType m_sequenceType;
  protected int m_sequenceTypeBasicType;
  protected TypedValue m_typedValue;
  protected ArgumentProperty m_argumentProperty;
  private String m_argumentType;
  
  /**
   * Filled once when the class loads and shared by all bindings; the constructor checks membership
   * with a linear indexOf.
   */
  protected static List<Integer> m_supportedDataTypes = new Vector<Integer>();
  
  static {
    // Basic type codes accepted for MV arguments.
    m_supportedDataTypes.add( 1 );
    m_supportedDataTypes.add( 2 );
    m_supportedDataTypes.add( 14 );
    m_supportedDataTypes.add( 17 );
    m_supportedDataTypes.add( 33 );
    m_supportedDataTypes.add( 42 );
    m_supportedDataTypes.add( 35 );
    m_supportedDataTypes.add( 41 );
    m_supportedDataTypes.add( 32 );
    m_supportedDataTypes.add( 53 );
    m_supportedDataTypes.add( 45 );
    m_supportedDataTypes.add( 52 );
    m_supportedDataTypes.add( 51 );
    m_supportedDataTypes.add( 47 );
    m_supportedDataTypes.add( 13 );
    m_supportedDataTypes.add( 48 );
    m_supportedDataTypes.add( 43 );
    m_supportedDataTypes.add( 50 );
    m_supportedDataTypes.add( 34 );
    m_supportedDataTypes.add( 36 );
    m_supportedDataTypes.add( 39 );
    m_supportedDataTypes.add( 37 );
    m_supportedDataTypes.add( 40 );
    m_supportedDataTypes.add( 29 );
    m_supportedDataTypes.add( 30 );
    m_supportedDataTypes.add( 21 );
    m_supportedDataTypes.add( 31 );
    m_supportedDataTypes.add( 20 );
    m_supportedDataTypes.add( 49 );
  }
  
  /**
   * Subclasses build the schema element for the argument under the given name.
   */
  public abstract Element toSchema(String name) throws TLException;

  public AbstractMVArgumentBinding(Argument argument,
                                   ArgumentProperty argumentProperty,
                                   QueryRuntime runtime ) throws TLException
  {
    m_argument = argument;
    m_argumentProperty = argumentProperty;
    // Keep the type.
    m_argumentType = m_argumentProperty.getType();
    // A property with no type gets the name held at DataTypes.NAMES[2], so getType never returns
    // null.
    if (m_argumentType == null)
    	m_argumentType = DataTypes.NAMES[2].toString();

    // The type string is parsed in the context of the caller's runtime and bound with the default
    // Java binding.
    m_sequenceType = new JavaSequenceType( SequenceTypeParser.parse( 
          runtime, m_argumentType ), DefaultBinding.getInstance() );
    m_sequenceType.setAlias( new CharString( argument.getName() ) );
    // The basic type is checked here, so an unsupported type throws UnsupportedDataTypeException
    // with the type string before any TypedValue is created.
    m_sequenceTypeBasicType = m_sequenceType.getBasicType();
    // Validate the SequenceType given is supported.
    if ( m_supportedDataTypes.indexOf( m_sequenceTypeBasicType ) < 0 )
      throw new UnsupportedDataTypeException( m_argumentType );
    // Create the TypedValue based on the SequenceType given.
    m_typedValue = TypedValueFactory.typedValueFor( m_sequenceTypeBasicType );
  }

  /**
   * @see MVArgumentBinding#getType()
   */
  public String getType()
  {
    // Returns the resolved type, which is the default name when the property gave none.
    return m_argumentType;
  }

  /**
   * @see MVArgumentBinding#getName()
   */
  public String getName()
  {
    return m_argument.getName();
  }

  public JavaSequenceType getSequenceType()
  {
    return m_sequenceType;
  }

  public FunctionBindingMode getMode()
  {
    return m_argumentProperty.getMode();
  }

 
  public boolean isInput()
  {
    // This checks the argument descriptor's input part, not the property this binding was built
    // from, so it is also true for an output binding of an argument that has an input.
    return (m_argument.getInput() != null);
  }

  /**
   * By default nothing is written and the index is returned unchanged.
   */
  protected int outputValueElement( int i, OutputSequence out ) throws TLException { return i; }

  protected static SchemaComponent parseSchemaType( String type )
  {
    return parseSchemaType( new CharString(type) );
  }

  protected static SchemaComponent parseSchemaType( CharString type )
  {
    // Linear scan in which the matching index is used as the basic type id, skipping null names.
    // For example, a name found at index 5 gives getBasicType(5). When no name matches, the result
    // is null.
    for ( int i = 0; i < DataTypes.NAMES.length; i++ )
      if (DataTypes.NAMES[i] != null && DataTypes.NAMES[i].equals(type) )
        return BasicTypes.getInstance().getBasicType( i );
    return null;
  }
}
