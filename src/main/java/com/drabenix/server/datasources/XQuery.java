/*
 * Command-line entry that evaluates the XQuery expression in its first argument with a standalone
 * engine and prints the expression and its result.
 */
package com.drabenix.server.datasources;

import com.drabenix.error.TLException;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.common.StandaloneExecutionContext;
import com.drabenix.xquery.functions.FunctionRegistry;

/* XQuery utility to run a query */
public class XQuery {
    
    public static void main(String args[]) throws TLException {
        
        XQueryEngine engine = new XQueryEngine();
        try {
            engine.initialize(new StandaloneExecutionContext(), new FunctionRegistry());
            engine.startup();

            System.out.println(args[0] + "\n   = " + engine.xquery(args[0]));            
        } finally {
            // Shutdown runs even when initialization or the query throws; the exception then
            // leaves main and is printed on standard error.
            engine.shutdown();
        }

    }
}
