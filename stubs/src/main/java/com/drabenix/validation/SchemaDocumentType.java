// Stand-in for the host's kinds of schema documents.
package com.drabenix.validation;

public class SchemaDocumentType {
	public static final SchemaDocumentType XML_SCHEMA = new SchemaDocumentType();
}
