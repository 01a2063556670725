/*
 * Two function kinds, Subroutine and AQL, carrying no data.
 */
package com.drabenix.server.datasources.mv.subroutine;

public enum FunctionType {
	Subroutine,
	AQL;
}
