package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.server.dataobjects.mv.types.FunctionBindingMode;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.util.CharBufferReference;
import com.drabenix.validation.Element;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.java.JavaSequenceType;

/**
 * One argument descriptor with an optional input binding and an optional output binding; an in/out
 * argument has both, built from the same descriptor.
 */
public class MVArgument {

	private Argument m_argument;
	private MVArgumentBinding m_inArgumentBinding;
	private MVArgumentBinding m_outArgumentBinding;
	private int m_pos;

	/**
	 * Construct an IO argument based on the IO argument descriptor.
	 * 
	 * @param executable the executable descriptor.
	 * @param argument the argument descriptor.
	 * @param runtime the runtime.
	 * 
	 * @throws TLException
	 */
	public MVArgument(MVExecutable executable, Argument argument, QueryRuntime runtime, int pos ) throws TLException
	{
		m_argument = argument;
		m_inArgumentBinding = null;
		m_outArgumentBinding = null;
		m_pos = pos;
		
		// create the input
		if (argument.getInput() != null)
			m_inArgumentBinding = MVArgumentBindingFactory.getInstance().create(executable, argument, argument.getInput(), runtime);
		
		// create the output
		if (argument.getOutput() != null)
			m_outArgumentBinding = MVArgumentBindingFactory.getInstance().create(executable, argument, argument.getOutput(), runtime);
	}

	/**
	 * Stores the specified input paramter.
	 * 
	 * @param sequence the argument sequence.
	 * @param argBuffer the argument buffer instance.
	 * @param runtime the running query.
	 * 
	 * @throws TLException
	 */
	public void input( Item sequence, CharBufferReference argBuffer, QueryRuntime runtime ) throws TLException
	{
		// Output-only arguments ignore input.
		if (m_inArgumentBinding != null)
			m_inArgumentBinding.input( sequence, argBuffer, runtime);
	}

	/**
	 * Retrieves the output argument/s of the running query- producer
	 * 
	 * @param xqueryName the name of the running query
	 * @param out the output sequence
	 * @param runtime the running query instance
	 * @param nativeErrorCode the native error code 
	 * 
	 * @throws TLException
	 */
	public int output( String xqueryName, OutputSequence out, QueryRuntime runtime, int nativeErrorCode ) throws TLException{
		if (m_outArgumentBinding != null){
			return m_outArgumentBinding.output( xqueryName, out, runtime, nativeErrorCode );
		}
		else{
			// -1 means the argument has no output binding.
			return -1;
		}
	}

	public boolean isInput(){return (m_inArgumentBinding != null);}

	public boolean isOutput(){return (m_outArgumentBinding != null);}

	public String getName() {
		return m_argument.getName();
	}

	/**
	 * Retrieves the type of the input argument
	 * 
	 * @return the input argument type
	 */
	public String getInputType() {
		// Call only when isInput() is true; there is no null check here.
		return m_inArgumentBinding.getType();
	}
	
	/**
	 * Retrieves the Argument input binding mode 
	 * 
	 * @return the Argument input binding mode
	 */
	public FunctionBindingMode getInputMode() {
		return m_inArgumentBinding.getMode();
	}
	
	/**
	 * Retrieves the SequenceType associated with the compiled Argument
	 * 
	 * @return the Argument sequence type
	 */
	public JavaSequenceType getInputSequenceType(){
		return ((m_inArgumentBinding != null) ? m_inArgumentBinding.getSequenceType() : null);
	}

	/**
	 * Retrieves the SequenceType associated with the compiled Output Argument
	 * 
	 * @return the Output Argument sequence type
	 */
	public SequenceType getOutputSequenceType(){
		return ((m_outArgumentBinding != null) ? m_outArgumentBinding.getSequenceType() : null);
	}
	
	/**
	 * Retrieves the binding mode of the Output Argument
	 * 
	 * @return the Output Argument binding mode
	 */
	public MVArgumentBindingMode getOutputMode(){		
		// Call only when isOutput() is true; the mode name is mapped back through the factory.
		return MVArgumentBindingFactory.getInstance().getBindingMode(m_outArgumentBinding.getMode().toString());
	}

	/**
	 * When both sides exist, the input type wins.
	 */
	public String getType() {
		if(isInput())
			return m_argument.getInput().getType();
		return m_argument.getOutput().getType();
	}

	/**
	 * Create the schema definition of this argument.
	 * @return the schema definition of this argument.
	 */
	public Element toSchema() throws TLException {
		// For in/out arguments the schema comes from the input binding.
		if (isInput())
			return m_inArgumentBinding.toSchema( getName() );
		else
			return m_outArgumentBinding.toSchema( getName() );
	}
	
	/**
	 * Position as given by the caller at construction.
	 */
	public int getPos(){
		return m_pos;
	}

}
