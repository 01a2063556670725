/*
 * Binds a subroutine argument whose value is an MV dynamic array described by a named descriptor
 * on the executable. The constructor builds an XML Schema element from that descriptor and uses it
 * as the argument's sequence type. Attributes become simple children, multivalues become repeating
 * groups, and subvalue groups are nested inside them. On input, unless JSON handling claims the
 * item, the input sequence is replayed into an MVArgumentDynamicOutputSequence that writes the
 * delimited string into the buffer. On output, unless JSON handling claims it,
 * MVDynamicArray.toXML turns the string back into elements. The descriptor is fetched from the
 * executable on every call rather than kept.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.error.ValidationException;
import com.drabenix.error.xdmsds.DynamicArrayDescriptorDefinitionException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.server.dataobjects.mv.MVAttribute;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVMultiValues;
import com.drabenix.server.dataobjects.mv.MVSubValue;
import com.drabenix.server.dataobjects.mv.MVSubValues;
import com.drabenix.server.dataobjects.mv.MVValue;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.util.CharBufferReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ComplexType;
import com.drabenix.validation.Element;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.model.ParticleModel;
import com.drabenix.validation.model.particle.AtomicParticle;
import com.drabenix.validation.model.particle.Particle;
import com.drabenix.validation.model.particle.SequenceParticle;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.java.binding.OutputSequenceBinding;

public class MVArgumentDynamicBinding extends MVArgumentMultiValueBinding  {
    
    private final QName m_rootElement;
    /**
     * Output elements are named after the argument, with no namespace.
     */
    private final QName m_nameElement;
    private final ElementAnnotation m_elementAnnotation;
    
    private final MVExecutable m_mvExecutable;
    private final String m_dynamicArrayName;
    
    public MVArgumentDynamicBinding(MVExecutable executable, Argument argument, ArgumentProperty property,final QueryRuntime runtime) throws TLException {
        super(argument, property,runtime);
        // These two fields must be set before toSchema runs below, because
        // getDynamicArrayDescriptor reads both of them.
        m_mvExecutable = executable;
        m_dynamicArrayName = property.getDynamicArrayName();
        
        QNameTable qNameTable = runtime.getNameTable();
        m_rootElement=	qNameTable.get (null, m_mvExecutable.getFunctionDescriptor().getName());
        m_nameElement = qNameTable.get (null, argument.getName());
        m_elementAnnotation = new ElementAnnotation();
        
        // Fails construction with DynamicArrayDescriptorDefinitionException when the executable
        // has no descriptor under the configured name.
        final Element element = toSchema(argument.getName());
        // Assigns the inherited sequence type: exactly one element of the generated type, bound
        // through OutputSequenceBinding.
        m_sequenceType = new JavaSequenceType (
              new com.drabenix.xquery.compile.types.Element (element.getName(), element), 
              1, OutputSequenceBinding.getInstance());
        // The annotation gets a schema type only when the compiled item type has a type component;
        // otherwise it stays bare.
        if (m_sequenceType.getItemType().getTypeComponent() != null) {
            m_elementAnnotation.setSchemaType (m_sequenceType.getItemType().getTypeComponent());
        }
    }
    
    /**
     * Input the value
     * @param input
     * @param buffer 
     * @param runtime 
     * @throws TLException
     */
    public void input(Item input, final CharBufferReference buffer, final QueryRuntime runtime) throws TLException{
    	// handleJSONInput returns true when it has consumed the item. Otherwise the item is
    	// treated as an input sequence, so any other item kind fails the cast.
    	if(!handleJSONInput(runtime, getDynamicArrayDescriptor(), input, buffer)){
	        final InputSequence inputSequence = (InputSequence)input;
	        MVArgumentDynamicOutputSequence outputSequence = new MVArgumentDynamicOutputSequence(getDynamicArrayDescriptor());
	        outputSequence.setBuffer(buffer);
	        // storeAll must finish before setComplete, because the buffer is written only when
	        // completion flushes the collected attributes.
	        inputSequence.storeAll(outputSequence, 0);
	        outputSequence.setComplete();
    	}
    }
    
    /**
     * Output the value
     * @param value
     * @param os
     * @param runtime 
     * @param parentId
     * @return
     * @throws TLException
     */
    public int output(String value, OutputSequence os, QueryRuntime runtime, int parentId) throws TLException{
    	// When JSON output handles the value, no nodes are written and the caller's id comes back
    	// unchanged.
    	if(handleJSONOutput(runtime, getDynamicArrayDescriptor(), value, getType())){
    		return parentId;
    	}
        return MVDynamicArray.toXML (m_nameElement, getDynamicArrayDescriptor(), value, os, runtime, parentId,1/*Start from array*/);
    }
    
    protected int storeText(int parentId,OutputSequence os,TypedValue value) throws TLException{
		// Overrides the parent's text hook with three occurrences and a data event. The text is
		// stored at the incoming id, and the id plus one is returned.
		os.storeText(parentId++, value, 3, true);
		return parentId;
    }
    
	protected MVDynamicArrayDescriptor getDynamicArrayDescriptor() throws TLException {
		// A missing name gives null from the executable, which is raised as an error naming the
		// array.
		MVDynamicArrayDescriptor dadd = m_mvExecutable.getDynamicArray(m_dynamicArrayName);
		if (dadd == null) {
			throw new DynamicArrayDescriptorDefinitionException(m_dynamicArrayName);
		}
		return dadd;
	}
	
    public Element toSchema(String argumentName) throws TLException {
        return toSchema(argumentName, getDynamicArrayDescriptor());
    }
    
    /**
     * Every element and type name lives in one fixed namespace, and the type is named after the
     * descriptor. Top-level attributes come first in the sequence, followed by one group per
     * multivalue, each holding its values and then its subvalue groups.
     */
    public static final Element toSchema(final String argumentName,final MVDynamicArrayDescriptor dadd){
    	final QName elementName = new QName ("http://www.bramemex.com/namespaces/ws", argumentName);
        final QName typeName = new QName ("http://www.bramemex.com/namespaces/ws", dadd.getName());
        
        final SequenceParticle sequenceParticle =  new SequenceParticle();
        final ComplexType type = new ComplexType (typeName);
        type.markComplexContent();
        ParticleModel particleModel = new ParticleModel (sequenceParticle);
        type.setParticleModel (particleModel);
        
        Element element = new Element(elementName,type);
        
        for(MVAttribute mvAttribute:dadd.getAttribute()){
        	// If add throws ValidationException, that particle is dropped and building continues
        	// with the next one.
        	try {
				sequenceParticle.add (null, newSimpleParticle(mvAttribute.getName(),mvAttribute.getType()));
			} catch (ValidationException e) {
				//Ignore duplicate name
			}
        }
        for(MVMultiValues mvMultiValues:dadd.getMultiValue()){
        	SequenceParticle multiValueParticle =  new SequenceParticle();
        	// Each multivalue group is optional and unbounded, so it may be absent or repeat once
        	// per value position.
        	multiValueParticle.setMinimum(0);
        	multiValueParticle.setMaximum("unbounded");
        	
        	try {
				// The group is attached to its parent before it is filled; the loops below keep
				// adding to the same object, so its children still appear in the schema.
				sequenceParticle.add (null, newComplexParticle(multiValueParticle,mvMultiValues.getName()));
			} catch (ValidationException e) {
				//Ignore duplicate name
			}
        	
        	for(MVValue mvValue:mvMultiValues.getValue()){
				try {
					multiValueParticle.add (null, newSimpleParticle(mvValue.getName(),mvValue.getType()));
				} catch (ValidationException e) {
					//Ignore duplicate name
				}
        	}
        	
        	for(MVSubValues mvMultiSubValue:mvMultiValues.getMultiSubValue()){
	            SequenceParticle subValueParticle =  new SequenceParticle();
	            // Subvalue groups are optional and unbounded in the same way, one occurrence per
	            // subvalue position.
	            subValueParticle.setMinimum(0);
	            subValueParticle.setMaximum("unbounded");
            	try {
					multiValueParticle.add (null, newComplexParticle(subValueParticle,mvMultiSubValue.getName()));
				} catch (ValidationException e) {
					//Ignore duplicate name
				}

				for(MVSubValue mvValue:mvMultiSubValue.getSubValue()){
					try {
						subValueParticle.add (null, newSimpleParticle(mvValue.getName(),mvValue.getType()));
					} catch (ValidationException e) {
						//Ignore duplicate name
					}
				}
        	}
        }
        
        return element;
    }
    
    
    /**
     * Leaf elements are element-only and nillable, so an empty MV field can be sent as a nil
     * element.
     */
    private static final Particle newSimpleParticle(final String name, final String type) {
        final QName elementName = new QName ("http://www.bramemex.com/namespaces/ws", name);
        final Element element = new Element(elementName,parseSchemaType(type));
        element.markElementOnly();
        element.setIsNillable(true);
        return new AtomicParticle (elementName, element);
    }

    /**
     * Wraps the given sequence in a complex type that shares the element's QName; the element is
     * nillable like the leaves.
     */
    private static final Particle newComplexParticle(final SequenceParticle sequenceParticle, final String name) {
    	final QName elementName = new QName ("http://www.bramemex.com/namespaces/ws", name);
        final ComplexType type = new ComplexType (elementName);
        type.markComplexContent();
        ParticleModel particleModel = new ParticleModel (sequenceParticle);
        type.setParticleModel (particleModel);
        
        final Element element = new Element(elementName,type);
        element.setIsNillable(true);
        
        return new AtomicParticle (elementName, element);
    }
}
