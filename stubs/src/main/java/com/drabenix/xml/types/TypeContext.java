// Stand-in for the host server's TypeContext: the context typed values are validated in. Nothing in
// this stand-in's validation depends on it.
package com.drabenix.xml.types;

public class TypeContext
{
}
