// Stand-in for the host's registry of built-in functions.
package com.drabenix.xquery.functions;

public class FunctionRegistry {
}
