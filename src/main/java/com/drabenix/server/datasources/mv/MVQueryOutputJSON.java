/*
 * Renders an MV result set as JSON by handing all the work to MVJSON.renderJSON and passing the
 * property map through unchanged.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.MVQueryRuntime;
import com.bramemex.mvapi.ResultSet.MVResultSet;

import java.util.Map;

public class MVQueryOutputJSON implements MVQueryOutput {

   @Override
   public void storeResultSet(MVFunctions xfcn,MVQueryRuntime rt, MVResultSet rs, OutputSequence outputSequence,
         Map<String, String> propertyMap) throws TLException {   
      try {
         MVJSON.renderJSON(outputSequence, rt, rs, propertyMap);
      } catch (Exception e) {
         // Any failure, checked or unchecked, is wrapped so that callers see only the TLException
         // the interface declares.
         throw new TLException(e);
      }      
   }
}
