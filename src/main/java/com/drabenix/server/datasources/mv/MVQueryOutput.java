/*
 * Contract for writing an MV query result set into an output sequence, with an optional map that
 * renames columns; the implementations here render it as XML or JSON.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.MVQueryRuntime;
import com.bramemex.mvapi.ResultSet.MVResultSet;

import java.util.Map;

public interface MVQueryOutput {

    public void storeResultSet(MVFunctions xfcn, MVQueryRuntime rt, MVResultSet rs, OutputSequence outputSequence,
            Map<String,String> propertyMap) throws TLException;
}
