// Stand-in for the host's compiled query artifact (statement or stored procedure).
package com.drabenix.xquery;

public interface XQueryArtifact {
}
