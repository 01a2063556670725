/*
 * Turns one function descriptor into a callable module function. The constructor sorts the
 * descriptor's arguments into input and output lists, builds a fixed call command string from
 * AM/VM-separated fields, derives the function's XQuery signature and output schema element, and
 * generates the XQuery text that calls the function. Subclasses supply the data-source-specific
 * execute. The pop overloads serialize input items into a request body or into subroutine argument
 * slots before a call. The push overloads read the output arguments back afterwards, from
 * result-set rows or from subroutine slots, optionally wrapped in JSON. Permission queries and
 * changes are all delegated to one MVPermissable built in the constructor.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.CallInputArgOverflowException;
import com.drabenix.error.xdmsds.CallInputArgUnderflowException;
import com.drabenix.error.xdmsds.CallOutputArgOverflowException;
import com.drabenix.error.xdmsds.CallOutputArgUnderflowException;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.MVDataSourceInstanceData;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVFunctionDescriptor;
import com.drabenix.server.dataobjects.mv.types.FunctionPermission;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.datasources.mv.subroutine.FunctionType;
import com.drabenix.server.datasources.mv.subroutine.MVArgument;
import com.drabenix.server.datasources.mv.subroutine.MVArgumentBindingMode;
import com.drabenix.server.datasources.mv.subroutine.MVTransformer;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.security.Permissible;
import com.drabenix.server.security.TLSGrantList;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharBufferReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncCharBuffer;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ComplexType;
import com.drabenix.validation.Element;
import com.drabenix.validation.SchemaDocumentType;
import com.drabenix.validation.SchemaLocation;
import com.drabenix.validation.SimpleType;
import com.drabenix.validation.model.ParticleModel;
import com.drabenix.validation.model.particle.AtomicParticle;
import com.drabenix.validation.model.particle.SequenceParticle;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.java.binding.OutputSequenceBinding;
import com.drabenix.xquery.language.SequenceTypeParser;
import com.drabenix.xquery.module.ModuleFunctionDescriptor;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVConstants;
import com.bramemex.mvapi.MVSubroutine;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class MVExecutable extends ModuleFunctionDescriptor implements Permissible
{	
	/**
	 * AM separates the fields of m_command and of the command header below; VM separates the
	 * per-argument entries in m_argumentUsages.
	 */
	protected static final String AM = MVConstants.AM;
	protected static final String VM = MVConstants.VM;
	
	/**
	 * Fields are MVAPI.QUERY.STREAM, CALL and MD followed by two empty fields; the constructor
	 * appends the argument names as the next field straight after the final AM.
	 */
	protected static final String MVAPI_CALL_CMD_HEADER = 
		"MVAPI.QUERY.STREAM"+AM+"CALL"+AM+"MD"+AM+AM+AM; 

	/**
	 * Source of name, account, subroutine and argument definitions; read throughout the
	 * constructor and by the argument-count exceptions.
	 */
	protected final MVFunctionDescriptor m_mvFunctionDescriptor;
	/**
	 * Built once at the end of the constructor and not changed afterwards in this class.
	 */
	protected final UnsyncStringBuffer m_command; // command to be used
	/**
	 * Holds every argument, including output-only ones, in descriptor order.
	 */
	protected final UnsyncStringBuffer m_argumentNames; // space seperated
														// arguments
	protected final UnsyncStringBuffer m_argumentUsages; // Engine call specifier

	/**
	 * Order follows the descriptor with non-input arguments skipped; m_inputArgumentsLookup maps
	 * each input name to its index here, and pop requires exactly one item per entry.
	 */
	protected final ArrayList<MVArgument> m_inputArguments; // input arguments
	/**
	 * Each entry is read back by push in this order; an argument that is both input and output
	 * appears in both lists.
	 */
	protected final ArrayList<MVArgument> m_outputArguments; // output
																// arguments
	protected final String m_outputArgumentsStr; // space seperated output
													// argument names
	protected final HashMap<String, String> m_inputArgumentsLookup;
	protected final String m_accountName;
	protected final String m_accountPassword;
	/**
	 * Holds the import, external variable declarations and function call built at the end of the
	 * constructor; returned by getFunctionXQueryStatement.
	 */
	protected final UnsyncCharBuffer m_xqueryStatement;
	protected final MVDataSource m_mvDataSource;
	protected final MVPermissable m_mvPermissable;
    /**
     * The same instance is registered as both transformer and composer.
     */
    protected MVTransformer m_mvTransformer;
    protected static final CharArrayReference ELEMENT = new CharString("element()");
    
	protected final FunctionType m_functionType;

	/**
	 * URL keywords - these are the keywords that have special meanings in
	 * select lists
	 **/
	protected static final ArrayList<String> m_URL_KEYWORDS = new ArrayList<String>();
	/**
	 * Replaced in the constructor by the field count of the command taken right after the
	 * subroutine name is appended, which places that name's field within m_command.
	 */
	protected int m_subroutineNameLocation = 0;
	static {
		// isURLKeyword checks membership with List.contains, so matching is exact and
		// case-sensitive.
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_SELECT);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_SORT);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_ATTRIBUTES);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_IDLIST);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_MAX);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_ACCEPT);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_METHOD);
		m_URL_KEYWORDS.add(com.drabenix.server.datasources.mv.util.MVConstants.URL_TOHTML);
	};
	
	/**
	 * Constructor
	 * 
	 * @param root
	 * @param runtime
	 * @param function
	 * @param functionType
	 * @throws TLException 
	 */
	public MVExecutable(MVFunctions root, QueryRuntime runtime, MVFunctionDescriptor function, FunctionType functionType) throws TLException
	{
		super(root);

		// Used by the three-argument execute, which passes it to the abstract overload.
		m_mvDataSource = root.getDataSource();
		m_xqueryStatement = new UnsyncCharBuffer();
		m_mvFunctionDescriptor = function;
		m_accountName = m_mvFunctionDescriptor.getAccount();
		m_accountPassword = m_mvFunctionDescriptor.getPassword();

        m_mvTransformer = new MVTransformer(this);

        ////////////////////
        //Permission stuff.
        ////////////////////
		m_mvPermissable = new MVPermissable(m_mvDataSource, m_mvFunctionDescriptor);
		m_functionType = functionType;
		String name = m_mvFunctionDescriptor.getName();

		// The function's QName is the module's target namespace plus the descriptor name, obtained
		// through the runtime's name table.
		setName(null, runtime.getNameTable().getName(root.getTargetNamespace(), name));
		setDescription(new UnsyncStringBuffer(m_mvFunctionDescriptor.getDescription()));
		markAsStateful();
		setImplementor(root.getClass());
		// Each instance names the same implementation on the root's class, so calls are dispatched
		// through MVFunctions rather than through this object.
		setImplementation(MVFunctions.CALL_FUNCTION_IMPLEMENTATION_NAME.toString());
		markDeterminism(m_mvFunctionDescriptor.getDeterministic());

		setTransformer(m_mvTransformer);
		setComposer(m_mvTransformer);
	
		m_inputArguments = new ArrayList<MVArgument>();
		m_outputArguments = new ArrayList<MVArgument>();
		m_argumentNames = new UnsyncStringBuffer();
		m_argumentUsages = new UnsyncStringBuffer();
		m_inputArgumentsLookup = new HashMap<String, String>();

		// The argument array is indexed up to this count, so it must hold at least nargs entries;
		// with zero, both argument lists stay empty and the usages and names fields are empty.
		int nargs = m_mvFunctionDescriptor.getArgumentCount();
		
		// Collects input sequence types in input-list order; they become the function's parameter
		// types after the output type.
		final ArrayList inputTypes = new ArrayList();
		JavaSequenceType outputType = null;
		StringBuilder outputArgumentsStrBuff = new StringBuilder();
				
		if (nargs > 0)
		{
			Argument[] args = m_mvFunctionDescriptor.getArgument();

			for (int i = 0; i < nargs; i++)
			{
				// The separator goes only before the second and later names, so no leading or
				// trailing space is produced.
				if (i > 0)
					m_argumentNames.append(" ");

				m_argumentNames.append(args[i].getName());		
								
				if (i > 0)
					m_argumentUsages.append(VM);
				
				// The position is 1-based and counts every argument, input or not, so it matches
				// the descriptor order rather than either list.
				m_argumentUsages.append(i + 1);
				m_argumentUsages.append(MVConstants.SVM);
				
				
				MVArgument arg = new MVArgument(this, args[i], runtime, i);

				if (arg.isInput())
				{					
					// The value is the index the argument is about to get in m_inputArguments,
					// stored as text; a repeated name overwrites the earlier entry.
					m_inputArgumentsLookup.put(arg.getName(), String.valueOf(m_inputArguments.size()));
					m_inputArguments.add(arg);
					
					m_argumentUsages.append("I");
					inputTypes.add(arg.getInputSequenceType());
				}

				if (arg.isOutput())
				{
					m_outputArguments.add(arg);
					if(outputArgumentsStrBuff.length() > 0)
						outputArgumentsStrBuff.append(" ");
					
					outputArgumentsStrBuff.append(arg.getName());
					
					m_argumentUsages.append("O");
										
					MVArgumentBindingMode outModel = arg.getOutputMode();
					
					// The first output argument bound as XML fixes the return type to a sequence
					// of element(); later XML outputs leave it unchanged.
					if ((outModel == MVArgumentBindingMode.XML || outModel == MVArgumentBindingMode.XML_DEFAULT) && outputType == null){
						outputType = new JavaSequenceType(SequenceTypeParser.parse(runtime, ELEMENT), OutputSequenceBinding.getInstance());
					}
				}
			}
		}
		
		m_outputArgumentsStr = outputArgumentsStrBuff.toString();
		
		
		QNameTable qnameTable = runtime.getNameTable();
		// Without an XML-bound output, the return type is exactly one generated element named
		// after the function plus Response in the RSWS namespace.
		if (outputType == null){
			QName outputName = new QName(Namespaces.RSWS_URI.toString(), name + "Response");
			qnameTable.add(outputName);
			
			Element element;
			// Subroutines describe their result from the output arguments' own schemas; other
			// function types use the space-separated field list of the AQL output criteria.
			if (m_functionType == FunctionType.Subroutine){
				element = createComplexType(outputName, m_outputArguments);
			}
			else {
				element = createComplexType(outputName, m_mvFunctionDescriptor.getAql().getOutputCriteria());				
			}
			outputType = new JavaSequenceType(new com.drabenix.xquery.compile.types.Element(outputName, element), 1, OutputSequenceBinding.getInstance());
		}
		
		JavaSequenceType[] inputJavaSequenceTypes = new JavaSequenceType[inputTypes.size()];
						
		inputTypes.toArray(inputJavaSequenceTypes);		

		// The output type comes first, then the input types in input-list order.
		addArgumentTypes(outputType, inputJavaSequenceTypes);
		
		// Layout after the header: names, AM, an empty field, AM, subroutine, AM, total argument
		// count, AM, usages, then eleven AMs; e.g. subroutine GETCUST with id in and name out
		// gives header, id name, AM, AM, GETCUST, AM, 2, AM, 1 SVM I VM 2 SVM O, then the trailing
		// AMs.
		m_command = new UnsyncStringBuffer(MVAPI_CALL_CMD_HEADER);
		m_command.append(m_argumentNames);
		m_command.append(AM);
		m_command.append(AM);
		m_command.append(m_mvFunctionDescriptor.getSubroutine());
		m_subroutineNameLocation = MVString.dcount(m_command.toString(),com.drabenix.server.datasources.mv.util.MVConstants.AM);
		m_command.append(AM);
		// This is the count of all arguments, not only of inputs.
		m_command.append(m_mvFunctionDescriptor.getArgumentCount());
		m_command.append(AM);
		m_command.append(m_argumentUsages);
		
		// trailing empty fields of the call command

		for (int i = 0; i < 11; i++)
		{
			m_command.append(AM);
		}
		
		///build up the function call:
		String importModStr = "import module namespace mv = '" + root.getTargetNamespace() + "';\n";
		UnsyncCharBuffer varDeclStr = new UnsyncCharBuffer();
		UnsyncCharBuffer functionCallStr = new UnsyncCharBuffer();
		
		functionCallStr.append("mv:");
		functionCallStr.append(name);
		functionCallStr.append("(");
		
		// Each input argument becomes both a $name in the call and an external variable
		// declaration, in input-list order, so pop's item order and the generated call agree.
		for (int i = 0; i < m_inputArguments.size(); i++){
			if (i > 0){
				functionCallStr.append(",");
			}
			functionCallStr.append("$");
			String argName = m_inputArguments.get(i).getName();
			String argType = m_inputArguments.get(i).getInputType();
			
			// Worked case: xs:string* loses the prefix, giving string*, then the trailing star,
			// giving string; only star and question mark are removed, and the type text must not
			// be empty or the substring call throws.
			if (argType.startsWith("xs:")){
				argType = argType.substring(3);
			}
			
			String occurenceIndicator = argType.substring(argType.length() - 1, argType.length());
			
			if (occurenceIndicator.equals("*") || occurenceIndicator.equals("?")){
				argType = argType.substring(0, argType.length() -1);
			}
		
			functionCallStr.append(argName);
			
			// Result for one input id of type xs:string*: declare variable $id as string external;
			// followed by mv:NAME($id) after the import line.
			varDeclStr.append("declare variable $").append(argName).append(" as ").append(argType).append(" external;\n");
		}
		
		functionCallStr.append(")");
		m_xqueryStatement.append(importModStr);
		m_xqueryStatement.append((CharBufferReference) varDeclStr);
		m_xqueryStatement.append((CharBufferReference) functionCallStr);
		// Called last, once every field the permission object may rely on has been set.
		m_mvPermissable.refreshGrantList();
	}
	

	public OutputSequence execute(QueryRuntime runtime, Item[] items, OutputSequence output) throws TLException
	{
		// Uses the data source captured at construction; subclasses implement the four-argument
		// overload.
		return execute(m_mvDataSource, runtime, items, output);
	}
	
	public abstract OutputSequence execute(MVDataSource dataSource, QueryRuntime runtime, Item[] items, OutputSequence output)  throws TLException;

	
	 /**
	  * These three getters expose state held by the superclass.
	  */
	 public XQueryModule getXQueryModule(){
		 return m_xqueryModule;
	 }
	 
	 public boolean isStateFull(){
		 return m_isStateful;
	 }
	 
	 public int getExtensibilityType(){
		 return m_extensibilityType;
	 }
	 
	/**
	 * Sets up the arguments based on the operations on input items
	 * 
	 * @param runtime
	 * @param items
	 * @param requestBody
	 */
	protected void pop(MVQueryRuntime runtime, Item[] items, CharBufferReference requestBody) throws TLException {
		// The item count must equal the input count exactly; overflow is checked before underflow,
		// and both exceptions report the expected and actual counts.
		if (items.length > m_inputArguments.size()) {
			CallInputArgOverflowException exception = new CallInputArgOverflowException();
			exception.setArguments(m_mvFunctionDescriptor.getName(), m_mvFunctionDescriptor.getSubroutine(), m_inputArguments.size(), items.length);
			throw exception;
		}

		if (items.length < m_inputArguments.size()) {
			CallInputArgUnderflowException exception = new CallInputArgUnderflowException();
			exception.setArguments(m_mvFunctionDescriptor.getName(), m_mvFunctionDescriptor.getSubroutine(),m_inputArguments.size(), items.length);
			throw exception;
		}

		// Items are written in input-list order with EOR_MARK only between consecutive values, so
		// three items give v1 EOR v2 EOR v3 and zero items append nothing.
		for (int i = 0; i < items.length; i++) {
			MVArgument arg = m_inputArguments.get(i);
			
			if (i > 0)
				requestBody.appendSingleChar(com.drabenix.server.datasources.mv.util.MVConstants.EOR_MARK);

			arg.input(items[i], requestBody, runtime);
		}
	}
	
	/**
	 * Sets up the arguments based on the operations on input items
	 * 
	 * @param runtime
	 * @param items
	 * @param sub
	 */
	protected void pop(MVQueryRuntime runtime, Item[] items, MVSubroutine sub) throws TLException {
		// One buffer is reused and cleared before each argument, so each slot receives only its
		// own serialized value.
		UnsyncStringBuffer sb = new UnsyncStringBuffer();
		
		if (items.length > m_inputArguments.size()) {
			CallInputArgOverflowException exception = new CallInputArgOverflowException();
			exception.setArguments(m_mvFunctionDescriptor.getName(), m_mvFunctionDescriptor.getSubroutine(), m_inputArguments.size(), items.length);
			throw exception;
		}

		if (items.length < m_inputArguments.size()) {
			CallInputArgUnderflowException exception = new CallInputArgUnderflowException();
			exception.setArguments(m_mvFunctionDescriptor.getName(), m_mvFunctionDescriptor.getSubroutine(),m_inputArguments.size(), items.length);
			throw exception;
		}

		for (int i = 0; i < items.length; i++) {
			MVArgument arg = m_inputArguments.get(i);
			
			sb.clear();
			arg.input(items[i], sb, runtime);
			// The slot is the argument's descriptor position, not its index among inputs, so
			// output-only slots are not set here.
			sub.setArg(arg.getPos(), sb.toString());
		}
	}
		
	/**
	 * Pushes the output based on the results of the call
	 * 
	 * @param runtime
	 * @param resultSet
	 * @param output
	 * @throws TLException 
	 */
	protected OutputSequence push(MVQueryRuntime runtime, MVResultSet resultSet, OutputSequence output) throws TLException {
	
		try {
		
			// pos is threaded through each output call, which returns the position the next
			// argument starts from.
			int pos = 0;
	
			int nargs = m_outputArguments.size();
			boolean jsonOutput = runtime.isJson();
	
			if (jsonOutput) {
				startJSONOutput(runtime);
			}

			Writer responseWriter = runtime.getResponseWriter();
	
			// Each output argument consumes exactly one result row in order; a missing row raises
			// underflow, reporting argCount as the number of rows already read.
			for (int argCount = 0; argCount < nargs; argCount++) {
	
				if (resultSet.next()) {
					MVArgument arg = m_outputArguments.get(argCount);
					pos = arg.output(resultSet.getCurrentRow(), output, runtime, pos);
				} else {
					CallOutputArgUnderflowException exception = new CallOutputArgUnderflowException();
					exception.setArguments(m_mvFunctionDescriptor.getName(), m_mvFunctionDescriptor.getSubroutine(),m_outputArguments.size(), argCount);
					throw exception;
				}
				
				// The separator is written between arguments only, never after the last one.
				if (jsonOutput && argCount != (nargs - 1)) {
					responseWriter.write(",\t");
				}
			}
	
			// Any row left after all outputs are read raises overflow, reported as nargs + 1.
			if (resultSet.next()) {
				CallOutputArgOverflowException exception = new CallOutputArgOverflowException();
				exception.setArguments(m_mvFunctionDescriptor.getName(), m_mvFunctionDescriptor.getSubroutine(), m_outputArguments.size(), nargs + 1);
				throw exception;
			}
	
			if (jsonOutput) {
				endJSONOutput(runtime, "success", "");
			}
			
			return output;		
		}catch (IOException e) {
			throw new TLException(e);
		} catch (MVException e) {
			throw MVExceptionFactory.getInstance().create(e);
		}
	}
	
	/**
	 * Pushes the output based on the results of the call
	 * 
	 * @param runtime
	 * @param sub
	 * @param output
	 * @throws TLException 
	 */
	protected OutputSequence push(MVQueryRuntime runtime, MVSubroutine sub, OutputSequence output) throws TLException {
		try {
			// Unlike the result-set overload, no row counting happens here: each output argument
			// reads its own slot by descriptor position, so no overflow or underflow can be
			// raised.
			int pos = 0;
			int nargs = m_outputArguments.size();
			boolean jsonOutput = runtime.isJson();
	
			if (jsonOutput) {
				startJSONOutput(runtime);
			}
	
			Writer responseWriter = runtime.getResponseWriter();
			
			for (int argCount = 0; argCount < nargs; argCount++) {
				MVArgument arg = m_outputArguments.get(argCount);
				pos = arg.output(sub.getArg(arg.getPos()), output, runtime, pos);
	
				if (jsonOutput && argCount != (nargs - 1)) {
					responseWriter.write(",\t");
				}
			}
	
			if (jsonOutput) {
				endJSONOutput(runtime, "success", "");
			}
			
			return output;			
		}catch (IOException e) {
			throw new TLException(e);
		}
	}
	
	/**
	 * Gets the position of the named input argument
	 * 
	 * @param name
	 * @return
	 */
	public int getInputArgumentPosition(String name)
	{
		// Returns -1 for unknown names and for output-only arguments, which are never put in the
		// lookup.
		int ret = -1;
		String pos = m_inputArgumentsLookup.get(name);

		if (pos != null)
		{
			ret = Integer.parseInt(pos);
		}

		return ret;
	}

	/** Returns the underlying MVFunctionDescriptor object */
	public MVFunctionDescriptor getFunctionDescriptor()
	{
		return m_mvFunctionDescriptor;
	}

	/** Returns the list of input arguments for this function */
	public ArrayList<MVArgument> getInputArguments()
	{
		return m_inputArguments;
	}

	/** Returns the list of output arguments for this function */
	public ArrayList<MVArgument> getOutputArguments()
	{
		return m_outputArguments;
	}	
		
	public UnsyncCharBuffer getFunctionXQueryStatement(){
		return m_xqueryStatement;
	}
	
	public XQueryStatement asStatement(){
		return new MVXQueryStatement(ServerRuntime.getInstance(), this);
	}
	

	@Override
	public boolean isVisible(){
		// A function is listed only if the superclass allows it and the LIST_FUNCTION permission
		// is granted.
		return super.isVisible() && isPermitted(FunctionPermission.LIST_FUNCTION);
	}

	public GrantList getGrantList() throws TLException{		
		return m_mvPermissable.getGrantList();		
	}
	
	public boolean isRelevant(TLSPermissionConstant permission){
		return m_mvPermissable.isRelevant(permission);
	}
	
	public void grant(QueryRuntime runtime, TLSGrantList grantList) throws TLException{
		// grant, revoke and set share one path in MVPermissable, differing only in the operation
		// constant.
		m_mvPermissable.processPermissionChange(runtime, grantList, MVPermissable.MVFunctionPermissionOperation.GRANT);
	}
	
	public void revoke(QueryRuntime runtime, TLSGrantList grantList) throws TLException{
		m_mvPermissable.processPermissionChange(runtime, grantList, MVPermissable.MVFunctionPermissionOperation.REVOKE);
	}
	
	public void set(QueryRuntime runtime, TLSGrantList grantList) throws TLException{
		m_mvPermissable.processPermissionChange(runtime, grantList, MVPermissable.MVFunctionPermissionOperation.SET);
	}
	
	public boolean isPermitted(FunctionPermission permission){
		return m_mvPermissable.isPermitted(permission);		
	}
	
	public MVDataSource getMVDataSource(){
		return m_mvDataSource;
	}
	
	/*get function name*/
	public String getQueryName()
	{
		// Falls back to an empty string when no descriptor is held.
		String name = "";
		if(m_mvFunctionDescriptor != null)
			name = m_mvFunctionDescriptor.getName();
		return name;
	}

	
	
	/*get the dynamic array */
	public MVDynamicArrayDescriptor getDynamicArray(String alias) throws TLException{
		// The dynamic array comes from the data source's current instance data rather than from
		// the descriptor held in this object.
		MVDataSourceInstanceData mvInstanceData = (MVDataSourceInstanceData)m_mvDataSource.getDataSourceDescriptor().getInstanceData();		
	
		MVFunctionDescriptor[] mvFuntionDescriptors = mvInstanceData.getFunctionDescriptor();
		MVFunctionDescriptor mvFD = null;
		String thisName = m_mvFunctionDescriptor.getName();

		for(int i=0; i <mvFuntionDescriptors.length; i++)
		{
			// The function name is matched case-insensitively and the first match wins; the alias
			// below is matched case-sensitively, and null is returned when either search finds
			// nothing.
			if(mvFuntionDescriptors[i].getName().equalsIgnoreCase(thisName))
			{
				mvFD = mvFuntionDescriptors[i];
				break;
			}
		}
		
		if(mvFD != null)
		{
		
			for(int i = 0; i < mvFD.getDynamicArrayCount(); i++){
				MVDynamicArrayDescriptor daD = mvFD.getDynamicArray(i);
				if(daD.getName().equals(alias))
				{
					return mvFD.getDynamicArray(i);
				}		
			}
		}
		
		
		return null;
	}

	/**
	 * Builds an element whose complex type shares its name and holds a sequence of each output
	 * argument's own schema element, in list order.
	 */
	protected static Element createComplexType(QName outQName, ArrayList<MVArgument> outputArguments) throws TLException{
		
        SequenceParticle sequenceParticle = new SequenceParticle();
        ComplexType outputRowComplexType = new ComplexType(outQName);
        outputRowComplexType.markComplexContent();
        ParticleModel childrenParticleModel = new ParticleModel(sequenceParticle);
        outputRowComplexType.setParticleModel(childrenParticleModel);
		Element rd = new Element(outQName, outputRowComplexType);
        rd.markElementOnly();			
		
		for (MVArgument arg:outputArguments){
			Element argElement = arg.toSchema();
			sequenceParticle.add(null, new AtomicParticle(argElement.getName(), argElement));			
		}
		
		return rd;
	}

	protected Element createComplexType(QName outputMessageType, String output) throws TLException{
		
		// The output criteria are split on single spaces, each piece naming one field element of
		// the row.
		String[] fieldNames = output.split(" ");
		// Every field element uses this one mvAttribute simple type, located in the mvtkwsdltypes
		// schema document.
		SimpleType mvAttribSimpleType = new SimpleType(new QName("http://www.bramemex.com/namespaces/ws/global", "mvAttribute"));
		SchemaLocation mvTypesLocation = new SchemaLocation(Namespaces.RSWSGBL_URI, new CharString("mvtkwsdltypes.xsd"), SchemaDocumentType.XML_SCHEMA);                    
		mvTypesLocation.setDefaultPrefix(Namespaces.MVTKWSGBL_PREFIX);
		mvAttribSimpleType.setSchemaLocation(mvTypesLocation);

		// The row element takes the output message's namespace, while the field and RowSet names
		// below use the RSWS namespace.
		QName row = new QName(outputMessageType.getNamespaceURI(), new CharString(m_mvFunctionDescriptor.getName() + "Row"));
		SequenceParticle sp;
		ComplexType ctRow;
		
		ParticleModel childrenParticleModel;
		sp = new SequenceParticle();
		// The minimum of 0 and unbounded maximum apply to the row's field sequence, so a row's
		// fields may be absent or repeat.
		sp.setMinimum(0);
		sp.setMaximum("unbounded");
		ctRow = new ComplexType(row);
		ctRow.markComplexContent();
		childrenParticleModel = new ParticleModel(sp);
		ctRow.setParticleModel(childrenParticleModel);		
		Element rd = new Element(row, ctRow);
		rd.markElementOnly();
		
		rd.setSchemaLocation(mvTypesLocation);
		
		for (String el : fieldNames){
			QName elQName = new QName(Namespaces.RSWS_URI.toString(), el);
			
			Element ed = new Element(elQName, mvAttribSimpleType);
			ed.markElementOnly();
			
			sp.add(null, new AtomicParticle(elQName, ed));
		}				
		
		// Nesting result: the output message element contains one RowSet element, which contains
		// the Row element, which contains the field elements; e.g. ID NAME yields Row children ID
		// and NAME.
		QName rowSetQName = new QName(Namespaces.RSWS_URI, new CharString(m_mvFunctionDescriptor.getName() + "RowSet"));
	        SequenceParticle rowSetSequenceParticle = new SequenceParticle();
	        ComplexType rowSetComplexType = new ComplexType(rowSetQName);
	        rowSetComplexType.markComplexContent();
	        childrenParticleModel = new ParticleModel(rowSetSequenceParticle);
	        rowSetComplexType.setParticleModel(childrenParticleModel);		
			Element rse = new Element(rowSetQName, rowSetComplexType);
			rowSetSequenceParticle.add(null, new AtomicParticle(row, rd));	
			
	        SequenceParticle sequenceParticle = new SequenceParticle();
	        ComplexType outputRowComplexType = new ComplexType(outputMessageType);
	        outputRowComplexType.markComplexContent();
	        childrenParticleModel = new ParticleModel(sequenceParticle);
	        outputRowComplexType.setParticleModel(childrenParticleModel);
			Element outputRowElement = new Element(outputMessageType, outputRowComplexType);
	        		                        
	        sequenceParticle.add(null,new AtomicParticle(rowSetQName, rse));
	        return outputRowElement;			
	}
	
	protected static boolean isURLKeyword(String s){
		return m_URL_KEYWORDS.contains(s);
	}
	
	/** convenience function to write a JSON error message when JSON error
	 * reporting is enabled
	 **/
	protected void writeErrorResponse(MVQueryRuntime runtime, java.lang.Exception exception){		
		// Writes only when the response is JSON and JSON error reporting is on; an I/O failure is
		// printed rather than thrown, so it does not replace the exception being reported.
		try{			
			boolean jsonOutput = runtime.isJson() && runtime.isJSONErrorReportingEnabled();
			if (jsonOutput) {					
				startJSONOutput(runtime);
				endJSONOutput(runtime, "error", exception.getMessage());
			}
		}catch(IOException ie){
			ie.printStackTrace();
		}
	}
		
	/**
	 * Logs on with the web service's HTTP credentials when host security is used
	 **/
	public static boolean logonUser(MVQueryRuntime runtime, MVConnection connection) throws MVException {
		// Logs on only for web-service calls using HOST security whose credentials contain a
		// colon; otherwise it returns false without touching the connection.
		boolean logon = false;
		
		if (runtime.isWebService()){
			WebServiceContext wscontext = runtime.getWebServiceContext();
			if (wscontext.getHttpSecurityType().equals("HOST")){
				String credentials = wscontext.getCredentials();
				// The split is at the first colon, so the name cannot contain one but the password
				// can; a trailing colon leaves an empty password.
				int cindex = credentials.indexOf(":");
				if (cindex != -1){
					String accountName = credentials.substring(0, cindex);
					String accountPassword = "";
					
					if (cindex + 1 < credentials.length()){
						accountPassword = credentials.substring(cindex + 1);
					}
					
					String encryption = wscontext.getRequest().getHeader("Basic-Encryption");
					
					// With header value 1.1 both parts are decrypted; a failure is printed and
					// logon proceeds with whichever parts were already decoded.
					if (encryption != null && encryption.equals("1.1")){
						try{
							accountName = MVEncryption.decryptHTTPBasic(accountName);
							accountPassword = MVEncryption.decryptHTTPBasic(accountPassword);
						}catch(Exception e){
							e.printStackTrace();
						}						
					}
					
					// The first attempt appends VM and 1 to the password; only an MVException
					// triggers the plain retry, whose own MVException reaches the caller, while a
					// false result from the first attempt is returned as is.
					try{	
						//First try to logon as user service user
						logon = connection.logonUser(accountName, accountPassword + com.drabenix.server.datasources.mv.util.MVConstants.VM + "1");
					}catch(MVException e){
						//If failed, try to logon without user service authorization
						logon = connection.logonUser(accountName, accountPassword);
					}
				}
			}
		}		
		return logon;
	}
		
	/**
	 * convenience function that sets the JSON content type and writes out
	 * the JSON header and the opening brace
	 * 
	 * @throws IOException
	 */
	private void startJSONOutput(MVQueryRuntime runtime) throws IOException {
		// Writes nothing unless the runtime is in JSON mode; otherwise sets the JSON content type,
		// renders the header and opens a brace that endJSONOutput closes.
		if(runtime.isJson()){
			runtime.setContentType(com.drabenix.server.datasources.mv.util.MVConstants.CONTENT_TYPE_JSON);
			
			Writer responseWriter = runtime.getResponseWriter();
			MVJSON.renderJSONHeader(responseWriter, runtime.getName());
			responseWriter.write(" {");
		}
	}

	/**
	 * convenience function which closes the JSON output, adding the status
	 * and message when JSON error reporting is enabled
	 * 
	 * @throws IOException
	 */
		private void endJSONOutput(MVQueryRuntime runtime, String status, String message) throws IOException {

			// Closes the brace opened by startJSONOutput, adds escaped status and message fields
			// only when JSON error reporting is on, writes a second closing brace and flushes;
			// e.g. success gives }, "status" : "success", "message" : ""}.
			Writer responseWriter = runtime.getResponseWriter();
			
			responseWriter.write("}");
		
			if (runtime.isJSONErrorReportingEnabled()) {
				
				responseWriter.write(", \"status\" : " + "\"" + runtime.escapeJSON(status) + "\"");
				responseWriter.write(", \"message\" : " + "\"" + runtime.escapeJSON(message) + "\"");
			}
		
			responseWriter.write("}");
			responseWriter.flush();
		}	
}
