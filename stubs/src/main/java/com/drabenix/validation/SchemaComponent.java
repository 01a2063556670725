// Stand-in for the host's schema component.
package com.drabenix.validation;

public class SchemaComponent {
}
