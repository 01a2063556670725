// Stand-in for the host's type annotation of an attribute.
package com.drabenix.validation;

public class TypeAnnotation {
}
