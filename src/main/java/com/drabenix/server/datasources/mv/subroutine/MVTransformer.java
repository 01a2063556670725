package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.xquery.compile.ArgumentList;
import com.drabenix.xquery.compile.Expression;
import com.drabenix.xquery.compile.FunctionCallExpression;
import com.drabenix.xquery.compile.Sequence;
import com.drabenix.xquery.compile.types.ImmutableSequenceType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.functions.Composer;
import com.drabenix.xquery.functions.Transformer;
import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.plan.ExecutionPlan;
import com.drabenix.xquery.plan.physical.Provider;
import com.drabenix.xquery.plan.physical.conversion.ArgumentConverter;
import com.drabenix.xquery.plan.physical.conversion.DefaultArgumentConverter;
import com.drabenix.xquery.plan.physical.functions.Argument;
import com.drabenix.xquery.plan.physical.functions.ModuleCall;

/**
 * Plugs an MV executable into query planning, both as a plain transformer and as a composer.
 */
public class MVTransformer implements Transformer, Composer
{
    private final MVExecutable m_mvExecutable;

    /**
     * Constructor
     * 
     * @param executable
     * 
     */
    public MVTransformer(MVExecutable executable)
    {
        m_mvExecutable = executable;
    }

    /**
     * Composition
     * 
     * @param plan
     * 
     * @param argumentList
     * 
     * @param arguments
     *            arguments
     * 
     * @param resultType
     *            type
     * 
     * @param data
     *            data to apply
     * 
     * @throws TLException
     */
    public void compose(ExecutionPlan plan,
                        ArgumentList argumentList,
                        Provider[] arguments,
                        SequenceType resultType,
                        Provider data)
            throws TLException
    {
        // Composition is the same translation with isComposed set, which may store the expression
        // in the plan. The node that is built is not returned here.
        translate(plan,
                argumentList,
                arguments,
                resultType,
                data,
                true);
    }
    
    /**
     * Translate the arguments into providers
     * 
     * @param plan
     * 
     * @param argList
     * 
     * @param argumentTypes
     * 
     * @param resultType
     * 
     * @param data
     * 
     * @return providers
     * 
     * @throws TLException
     */
    public Provider[] translateArgs(ExecutionPlan plan,
                                    ArgumentList argList,
                                    SequenceType[] argumentTypes,
                                    SequenceType resultType,
                                    Provider data)
            throws TLException
    {
        assert plan != null;
        assert argumentTypes != null;
        assert argList != null;
        
        // A null last entry in argumentTypes marks a variable argument list, but only when at
        // least one type comes before it; a lone null entry counts as a fixed argument. Example:
        // types {T1, T2, null} give minArgCount 2.
        Sequence arg;
        int bindingMethod;
        Provider argProvider;
        Provider[] result;
        int i, minArgCount;
        JavaSequenceType argtype;
        
        // Variable argument count
        boolean variableArgCount = argumentTypes.length > 1
                && argumentTypes[argumentTypes.length - 1] == null;
        // Minimum argument count
        minArgCount = argumentTypes.length - (variableArgCount ? 1 : 0);
        // result holds one slot per argument, at least one per fixed argument, and the last slot
        // is overwritten with the final argument when the loop reaches it.
        result = new Provider[Math.max(minArgCount, argList.getCount())];
        
        int argCount = argList.getCount();
        // Add each expression as an argument
        for (i = 0; i < argCount; ++i)
        {
            arg = argList.argumentAt(i);
            // Each entry is cast to JavaSequenceType; the variable arguments take the type of
            // the last fixed argument.
            argtype = (JavaSequenceType)argumentTypes[Math.min(i, minArgCount - 1)];
            bindingMethod = FunctionCallExpression.argInputMode(arg);
            
            // Translate the argument expression
            argProvider = arg.translate(plan, data);
            
            // Create an argument that prefetches the results and uses data
            // binding
            Argument argument = new Argument(argList.getOwner().getLexicalValue(),
                    arg.getLexicalValue(),
                    argProvider,
                    argtype,
                    bindingMethod);
            
            // Add the argument
            plan.add(argument);
            // Each argument is added to the plan as it is translated, so the converter below is
            // added after the final argument.
            result[i] = argument;
            
            // The final argument also becomes the last provider and gets
            // an argument converter over its expression
            if (i + 1 == argCount)
            {
                if (argtype != null)
                    argtype.getBindingMethod();

                // The variable arguments are addressed starting from this index
                int firstVariableArgumentIndex = argList.getCount()
                        - minArgCount + 1;
                
                // Add the argument converter
                plan.add(new DefaultArgumentConverter(ImmutableSequenceType.ITEM_STAR,
                        argProvider,
                        true,
                        argList.getCount()));
                
                result[result.length - 1] = argument;
            }
        }
        
        return result;
    }
    
    /**
     * Inner translate
     * 
     * @param plan
     *            execution plan
     * 
     * @param argumentList
     *            arguments
     * 
     * @param resultType
     *            type
     * 
     * @param data
     *            data to apply
     * 
     * @return provider
     */
    public final Provider translate(ExecutionPlan plan,
                                    ArgumentList argumentList,
                                    Provider[] arguments,
                                    SequenceType resultType,
                                    Provider data)
    {
        // Plain translation builds and returns the node without storing it for later composition.
        return translate(plan,
                         argumentList,
                         arguments,
                         resultType,
                         data,
                         false);
    }

    /**
     * Inner translate
     * 
     * @param plan
     *            execution plan
     * 
     * @param args
     *            arguments
     * 
     * @param resultType
     *            type
     * 
     * @param data
     *            data to apply
     * 
     * @param isComposed
     *            do composition
     * 
     * @return provider
     */
    protected final Provider translate(ExecutionPlan plan,
                                       ArgumentList args,
                                       Provider arguments[],
                                       SequenceType resultType,
                                       Provider data,
                                       boolean isComposed)
    {
        // The module call takes at most one converter, reached through the final argument's next
        // provider. With no arguments it gets an empty array.
        ArgumentConverter converters[] = new ArgumentConverter[arguments.length > 0 ? 1
                                                                             : 0];
        if (arguments.length > 0)
        {
            // The cast throws ClassCastException unless that next provider is an
            // ArgumentConverter.
            converters[0] = (ArgumentConverter)arguments[arguments.length - 1].next();
        }

        // Whether the owner applies data or receives it
        Sequence owner = args.getOwner();
        int isDataApplied;

        if(owner.isFNDataApplied())
          isDataApplied = 8;
        else
          isDataApplied = 4;

        // Statefulness and extensibility type come from the executable, so each call node follows
        // that executable's settings.
        ModuleCall node = new ModuleCall(owner.getLexicalValue(),
                                         m_mvExecutable.getXQueryModule(),
                                         converters,
                                         (JavaSequenceType)resultType,
                                         isDataApplied,
                                         m_mvExecutable,
                                         m_mvExecutable.isStateFull(),
                                         m_mvExecutable.getExtensibilityType(),
                                         isComposed);

        plan.add(node);
        
        // Only composed calls that are not directly composed are stored. A plain translation never
        // stores the expression.
        if(isComposed)
        {
          if(!node.isDirectComposition())
          {
              // Store the expression. Must store it so it is composed when
              // other iterators are created
              Expression.store(owner, plan, node);
          }     
        }

        return node;
    }
}
