/*
 * Binding kinds for subroutine arguments; the factory maps five mode strings, never UNDEFINED.
 */
package com.drabenix.server.datasources.mv.subroutine;

public enum MVArgumentBindingMode {
	SIMPLE,
	MULTIVALUE_SIMPLE,
	DYNAMIC_ARRAY,
	XML_DEFAULT,
	XML,
	UNDEFINED
}
