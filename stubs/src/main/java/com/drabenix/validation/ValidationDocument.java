// Stand-in for the host's in-scope schemas.
package com.drabenix.validation;

public class ValidationDocument {
}
