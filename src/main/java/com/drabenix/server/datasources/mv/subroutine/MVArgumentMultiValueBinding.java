/*
 * Binds an argument that carries several values by splitting MV-delimited strings into individual
 * tokens. On input, each atomic value, or each item of an input sequence, is split on attribute,
 * value and subvalue marks. Every token is appended to the buffer with one attribute-mark
 * character between tokens, and the token count carries across items. On output, the string is
 * split the same way and each token becomes its own value element through the inherited hooks,
 * unless JSON output handles it.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.Argument;
import com.drabenix.server.dataobjects.mv.ArgumentProperty;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharBufferReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.Item;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.bramemex.mvapi.utility.MVString;

public class MVArgumentMultiValueBinding extends MVArgumentSimpleBinding  {
    private static final String AM = MVConstants.AM;
    private static final String VM = MVConstants.VM;
    private static final String SVM = MVConstants.SVM;
    
    public MVArgumentMultiValueBinding(Argument argument, ArgumentProperty property,final QueryRuntime runtime) throws TLException {
    	super(argument, property, runtime);
	}

    /**
     * Input the value 
     * @param item
     * @param data
     * @param runtime 
     * @throws TLException
     */
    public void input(Item item, final CharBufferReference data, QueryRuntime runtime) throws TLException{
        // Count of tokens written so far; while it is 0, no separator goes before the next token.
        int index = 0;

        if (item.isAtomic()) {
            store(item.getTypedValue().toString(), data, index);
        }
        else {
            final InputSequence input = (InputSequence) item;

            // An empty sequence writes nothing; the do-while reads the current item before
            // advancing, so the first item is not skipped.
            if (!input.isEmpty()) {    
    			do {
    			    index = store(input.getTypedValue().toString(), data, index);
    			}while (input.next()); 
            }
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
    	if (handleJSONOutput(runtime, null, value, getType())) {
    		return parentId;
    	}
    	String multiValue;
    	String subValue;
    	String token;
    	// Splits by attribute, then value, then subvalue mark; for example, "a" VM "b" AM "c"
    	// yields three elements: a, b and c.
    	int amCount = MVString.dcount(value, AM);
    	int i=0;
    	int j=0;
    	int k=0;
    	while(++i <= amCount){
    		multiValue = MVString.extract(value, i);
    		int vmCount = MVString.dcount(multiValue, VM);
    		j=0;
    		while(++j <= vmCount){
    			subValue = MVString.extract(multiValue, 1, j);
    			int svmCount = MVString.dcount (subValue, SVM);
    			k=0;
    			while(++k <= svmCount){
    				token = MVString.extract (subValue, 1, 1, k);
    				// outputValueElement opens an element and storeText fills it, with the id
    				// returned by each call passed to the next.
    				parentId = storeText(outputValueElement(parentId, os), os, getTypedValue(token));
    			}
    		}
    	}
        return parentId;
    }
    
    /**
     * Starts from the caller's running count i. For example, with i=0 and text "x" VM "y", it
     * writes x, the attribute mark, then y, and returns 2.
     */
    private int store(final String text, final CharBufferReference result, int i) throws TLException{
    	String multiValue;
    	String subValue;
    	String token;
    	int amCount = MVString.dcount(text, AM);
    	int j = 0;
    	int k = 0;
    	while(++j <= amCount){
    		multiValue = MVString.extract(text, j);
    		int vmCount = MVString.dcount(multiValue, VM);
    		k=0;
    		while(++k <= vmCount){
    			subValue = MVString.extract(multiValue, 1, k);
    			int svmCount = MVString.dcount (subValue, SVM);
    			int l=0;
    			while(++l <= svmCount){
    				token = MVString.extract (subValue, 1, 1, l);
                    if (i > 0) {
                        result.appendSingleChar(MVConstants.ATTR_MARK);
                    }
                    result.append(getTypedValue(token));
                    i++;
    			}
    		}
    	}
    	return i; 
    }
}
