/*
 * Exposes an MVExecutable as an XQuery statement. Its metadata reports one external variable for
 * each input argument of the executable, using the argument's name and its type without any
 * trailing occurrence marker, and takes the return type from the first signature. execute places
 * each bound variable's value at the argument position that matches its name, then runs the
 * executable on a fresh MVQueryRuntime. That runtime gets whatever WebServiceContext was set
 * through setWebServiceContext, so the context must be set before execute for web-service
 * behaviour; with none set, the run is a plain one.
 */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.server.datasources.mv.MVExecutableSub;
import com.drabenix.server.datasources.mv.WebServiceContext;
import com.drabenix.server.datasources.mv.subroutine.MVArgument;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Context;
import com.drabenix.xml.types.Item;
import com.drabenix.xml.types.TypeContext;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.framework.AbstractXQueryStatement;
import com.drabenix.xquery.framework.ExternalVariableFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class MVXQueryStatement extends AbstractXQueryStatement {
    // QueryRuntime
    private final QueryRuntime m_queryRuntime;

    // MetaData
    private XQueryMetaData m_metaData;

    // Executable
    private final MVExecutable m_mvExecutable;

    // Arguments
    private ArrayList <MVArgument> m_inputArguments;
    
    private WebServiceContext m_webServiceContext;

    public MVXQueryStatement(final QueryRuntime _queryRuntime,
            final MVExecutable _mvExecutable) {
        super(_queryRuntime.getXQueryEngine(), _queryRuntime
                .getXQueryEngine().getUniqueId(),
                _mvExecutable.getFunctionXQueryStatement());

        m_queryRuntime = _queryRuntime;
        m_mvExecutable = _mvExecutable;
        // The list is taken from the executable once and shared with it, and getArgumentList
        // returns this same list.
        m_inputArguments = _mvExecutable.getInputArguments();

        m_metaData = new XQueryMetaData() {
            @Override
            public final ValidationDocument getInScopeSchemas() {
                return m_queryEnvironment.getInScopeSchemas();
            }

            @Override
            public final QNameTable getNameTable() {
                return m_queryEnvironment.getNameTable();
            }

            @Override
            public final ExternalVariable[] getExternalVariables() {
                // Builds the variable array again on every call, so each caller gets freshly
                // initialised variables.
                final TypeContext context = Context.getContext();
                
                // Get arguments
                final int argumentCount = m_inputArguments.size();
                final ExternalVariable[] externalVars = new ExternalVariable[argumentCount];
                for (int i = 0; i < argumentCount; i++) {
                    MVArgument argument = m_inputArguments.get(i);
                    String argType = argument.getInputType();
                    if (argType.length() > 0) {
                        // Takes the last character so that a marker such as "xs:string*" reduces
                        // to "xs:string" before the variable is created.
                        String completion = argType.substring(argType.length() - 1, argType.length());
                        // strip a trailing occurrence indicator from the type name
                        if (completion.equals("*") || completion.equals("?") || completion.equals("+"))
                            argType = argType.substring(0, argType.length() - 1);
                    }
                    externalVars[i] = ExternalVariableFactory.create(argument.getName(), argType, null);
                    // If initialisation fails, the error is logged and the variable created just
                    // before stays in the array uninitialised.
                    try {
                        externalVars[i] = externalVars[i].init(m_queryRuntime, context);
                        externalVars[i].getType().setAlias(new CharString(argument.getName()));
                    } catch (TLException e) {
                        TraceLogMessage.error(e.getMessage(), e);
                    }
                }
                return externalVars;
            }

            @Override
            public final SequenceType getReturnType() {
                // Only the first signature is consulted, so the reported type follows whichever
                // signature the executable lists first.
                return m_mvExecutable.getReturnType(m_mvExecutable
                        .getSignatures()[0]);
            }

            @Override
            public CharArrayReference getXQuery() {
                return m_uniqueId;
            }
        };
    }

    @Override
    public boolean execute(final QueryContext _context,
            final OutputSequence _output, final long _executeStartTime)
            throws TLException {
    	MVQueryRuntime queryRuntime;
    	
    	TypeContext typeContext = Context.getContext();

        Item[] inputs = new Item[m_inputArguments.size()];
        // Bindings whose names match no input argument are skipped, and arguments with no binding
        // stay null in the inputs array.
        Iterator it = _context.getBindings();
        while (it.hasNext()) {
            ExternalVariable var = (ExternalVariable)it.next();
            
            var = var.init(m_queryEnvironment, typeContext);
            // The position is found by the variable's local name; for example a binding named
            // "custId" fills the slot of the argument named custId.
            int idx = m_mvExecutable.getInputArgumentPosition(var.getName().getLocalName().toString());
            if (idx >= 0 && idx < m_inputArguments.size()) {
                inputs[idx] = var.getValue();
            }
            
        }
        // A new runtime for each execution, so its lazily created response writer is never shared
        // between runs.
        queryRuntime = new MVQueryRuntime(m_queryEnvironment, m_webServiceContext);
        m_mvExecutable.execute(queryRuntime, inputs, _output);
        return true;
    }

    

    @Override
    public synchronized XQueryMetaData getMetaData() {
        return m_metaData;
    }

    public ArrayList <MVArgument> getArgumentList() {
    	return m_inputArguments;
    }

    public String getQueryName() {
    	return m_mvExecutable.getQueryName();
    }
    
    public void setWebServiceContext(WebServiceContext _webServiceContext) {
    	m_webServiceContext = _webServiceContext;
    }
    
    public WebServiceContext getWebServiceContext() {
    	return m_webServiceContext;
    }
    
    
    public boolean isOutputComplete() {
    	// Needs setWebServiceContext to have been called with a non-null context.
    	return m_webServiceContext.isOutputComplete();
    }
    
    public boolean hasOutput() {
		boolean hasOutput = true;
		// Only subroutine executables are checked: they have output when they declare at least one
		// output argument, and every other kind of executable counts as having output.
		if (m_mvExecutable instanceof MVExecutableSub) {
			ArrayList outputArgs = m_mvExecutable.getOutputArguments();
			hasOutput = (outputArgs!= null) && (outputArgs.size() != 0);	
		}
		
		return hasOutput;
	}
}
