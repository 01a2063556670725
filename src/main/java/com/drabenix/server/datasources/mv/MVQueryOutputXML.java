/*
 * Streams an MV result set into an output sequence as nested XML elements: a RowSet element, one
 * Row per record, one element per column, and inside each column value and subvalue elements split
 * on the MV value and subvalue marks. Element names are prefixed with the name of the calling
 * procedure or statement, and each stored node gets the next sequential id. MV failures invalidate
 * the owning data source before they are rethrown.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.XQueryArtifact;
import com.drabenix.xquery.framework.stored.StoredProcedure;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.util.Map;

public class MVQueryOutputXML implements MVQueryOutput { 

   public MVQueryOutputXML() {
      super();
   }

   public void storeResultSet(MVFunctions xfcn, MVQueryRuntime rt, MVResultSet rs, OutputSequence outputSequence,
         Map<String,String> propertyMap) throws TLException {
      QNameTable qnameTable = rt.getNameTable();

      QName valueQName = qnameTable.get(null, "value");
      QName subvalueQName = qnameTable.get(null, "subvalue");

      // Depth of the RowSet element; it drops to 0 when the caller is neither a stored procedure
      // nor an MV statement, and every nested level is offset from it.
      int level = 1;
      CharArrayReference queryName = null;
      XQueryArtifact caller = rt.getCaller();
      if (caller instanceof StoredProcedure) {
         StoredProcedure proc =  (StoredProcedure)caller;
         queryName = proc.getName();
      }
      else if (caller instanceof MVXQueryStatement) {
         MVXQueryStatement statement = (MVXQueryStatement)caller;
         queryName = new CharString(statement.getQueryName());
      }
      else {
         queryName = new CharString();
         level = 0;
      }

      int id = 0;
      // The initial text is never emitted, because the buffer is cleared before each subvalue is
      // appended.
      UnsyncStringBuffer sb = new UnsyncStringBuffer("MVAPI.QUERY.STREAM");

      try {
         // The query name prefixes the element names: for a procedure named Cust they become
         // CustRowSet and CustRow, and an unknown caller gives plain RowSet and Row.
         QName rowSetQName = new QName(null, queryName + "RowSet");
         outputSequence.storeElement(id++, null, rowSetQName, level, null, false);

         QName rowQName;   
         rowQName = new QName(null, queryName + "Row");

         // With no result set, only the RowSet element is stored.
         if (rs != null) {
            String[] columnNames = rs.getColumns();

            int numberOfColumns = columnNames.length;
            QName[] columnQNames = new QName[numberOfColumns];

            for (int i = 0; i < numberOfColumns; i++) {
               String columnName = columnNames[i];

               // A property map entry renames a column only when it is non-empty; otherwise the
               // result set's own column name is kept.
               if (propertyMap != null) {
                  String xmlName = propertyMap.get(columnName);
                  if (xmlName != null  &&  xmlName.length() > 0) {
                     columnName = xmlName;
                  }
               }

               QName columnQName = new QName(null, columnName); 
               columnQNames[i] = columnQName;
            }

            while (rs.next()) {
               outputSequence.storeElement(id++, null, rowQName, level + 1, null, false);

               String rec = rs.getCurrentRow();
               for (int i = 0; i < numberOfColumns; i++) {
                  QName columnQName = columnQNames[i];
                  outputSequence.storeElement(id++, null, columnQName, level + 2, null, false);

                  // Column i reads attribute i + 2 of the current record, so the first column
                  // comes from attribute 2 and attribute 1 is never emitted.
                  String data = MVString.extract(rec, i + 2);

                  int vmCount = MVString.dcount(data, MVConstants.VM);
                  for (int j = 0; j < vmCount; j++) {
                     // value
                     outputSequence.storeElement(id++, null, valueQName, level + 3, null, false);

                     String info = MVString.extract(data, 1, j + 1);
                     int smCount = MVString.dcount(info, MVConstants.SVM);
                     for (int k = 0; k < smCount; k++) {
                        sb.clear();
                        sb.append(MVString.extract(info, 1, 1, k + 1));

                        boolean isEmpty = (sb.length() == 0);
                        // subvalue. An empty subvalue is stored as an empty
                        // element and no text is emitted for it.
                        outputSequence.storeElement(id++, null, subvalueQName, level + 4, null, isEmpty);
                        if (!isEmpty) {
                           outputSequence.storeText(id++, sb, level + 5, true);
                        }
                     }
                  }
               }
            }
         }
      }
      catch (MVException mve) {
         // The data source is invalidated with the MV error code before the exception is converted
         // through MVExceptionFactory and rethrown.
         MVDataSource ds = xfcn.getDataSource();
         ds.invalidate(mve.getErrorCode());
         throw MVExceptionFactory.getInstance().create(mve);
      }
      catch (Exception e) {
         throw new TLException(e);
      }
   }
}
