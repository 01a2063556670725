/*
 * Converts a parsed JSON document into multivalue strings and renders result sets as JSON. The
 * constructor parses once and flattens each property into a map keyed by property name. Array
 * elements are joined with AM, VM or SVM according to nesting depth, and nested objects add their
 * properties to the same flat map. toDynamicArray places the flattened values into a dynamic array
 * by attribute number, taken either from a dictionary file over a connection or from a descriptor.
 * The static renderJSON writes result set rows as an array of objects inside an object named after
 * the query.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.server.dataobjects.mv.MVAttribute;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVMultiValues;
import com.drabenix.server.dataobjects.mv.MVSubValue;
import com.drabenix.server.dataobjects.mv.MVSubValues;
import com.drabenix.server.dataobjects.mv.MVValue;
import com.drabenix.server.datasources.mv.subroutine.MVDynamicArray;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.NullIterator;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.MVQueryRuntime;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVDynArray;
import com.bramemex.mvapi.utility.MVString;
import com.obbetec.util.json.JSONArray;
import com.obbetec.util.json.JSONException;
import com.obbetec.util.json.JSONItem;
import com.obbetec.util.json.JSONNull;
import com.obbetec.util.json.Utilities;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MVJSON{

    /**
     * One flat map for the whole document, so the same property name at different nesting levels
     * feeds a single entry.
     */
    private final Map<String, String> m_attributes = new HashMap<String, String>();
    /**
     * Null when parsing yields nothing; getAttributes then returns an empty iterator.
     */
    private JSONItem m_JSONItem = null;

    /**
     * Indexed by array depth: 0 is AM, 1 is VM and 2 is SVM.
     */
    private static final String [] m_delim = {MVConstants.AM, MVConstants.VM, MVConstants.SVM};


    public MVJSON(Reader reader) throws JSONException {
       parse(reader);
    }

    public JSONItem getJSONItem()
    {
        return m_JSONItem;
    }


    private void parse(Reader reader) throws JSONException {

        m_JSONItem = Utilities.parse(reader);

        if (m_JSONItem != null) {
            processJSONItem(m_JSONItem, 0, 0);
        }
    }


    /**
     * A name can have several values, and each is processed with the caller's index and depth
     * unchanged.
     */
    private void processJSONItem(JSONItem jsonItem, int index, int delimIndex) {

        Iterator keys = jsonItem.propertiesKeys();
        while (keys.hasNext()) {
            String name = (String)keys.next();

            Iterator properties = jsonItem.getProperties(name, false);
            while (properties.hasNext()) {

                JSONItem property = (JSONItem)properties.next();
                processJSONProperties(name, index, property, delimIndex);
            }
        }
    }


    /**
     * Scalars are stored, with JSONNull stored as an empty string. Arrays raise the depth and pass
     * each element its own index. Other items are treated as objects and recursed into at the same
     * index and depth.
     */
    private void processJSONProperties(String name, int index, JSONItem property, int delimIndex) {

        // could be a value, multivalue, submultivalue
        if (property.isString() || property.isBoolean() || property.isDate() || property.isDecimal() || property.isInteger() || property.isDecimal() || property instanceof JSONNull) {

            String value = (property instanceof JSONNull) ? "" : property.toString();
            update(name, index, value, delimIndex);
        }
        else if (property.isArray()) {
            // Depth stops at 2, so arrays nested more than two levels deep still join with SVM.
            if (delimIndex < 2) {
                delimIndex += 1;
            }

            JSONArray array = (JSONArray)property;
            for (int i=0;i<array.length();i++) {
                JSONItem item = array.get(i);
                processJSONProperties(name, i, item, delimIndex);
            }
        }
        else {
            processJSONItem(property, index, delimIndex);
        }
    }

    /**
     * Index 0 replaces the stored value, except at depth 2 where it appends with VM. For
     * {"a":[[1,2],[3]]}, 1 gives "1", then 2 (index 1) gives 1, SVM, 2, and 3 (index 0, depth 2)
     * gives 1, SVM, 2, VM, 3. At depth 1, ["x","y"] gives x, VM, y.
     */
    private void update(String name, int index, String value, int delimIndex) {

        String previousValue = m_attributes.get(name);
        String newValue;

        if (index == 0) {
            // singular or first value in MV, SubMV
            if (delimIndex == 2 && previousValue != null) {
                newValue = previousValue + MVConstants.VM + value;
            }
            else {
                newValue = value;
            }
        }
        else {
           newValue = (previousValue == null ? "" : previousValue) + m_delim[delimIndex] + value;
        }

        m_attributes.put(name, newValue);
    }


    /**
     * Returns only the top-level keys of the parsed item, so names that appear only inside nested
     * objects are not iterated, though getAttribute still finds them.
     */
    public Iterator getAttributes()
    {
        return m_JSONItem != null ? m_JSONItem.propertiesKeys() : NullIterator.getInstance();
    }

    public String getAttribute(String name)
    {
        String attributeValue = m_attributes.get(name);

        if (attributeValue == null)
        {
            // Unknown attribute
            return "";
        }

        return attributeValue;
    }


    /**
     * For each top-level name, the item of that name in pathName supplies the attribute number in
     * field 2; for example "5" places the value in attribute 5. Missing items and non-numeric or
     * non-positive numbers leave the array unchanged for that name.
     */
    public String toDynamicArray(MVConnection connection, String pathName, String dynamicArray)
        throws MVException
    {

        // Loop thru the attribute names

        for (Iterator it = getAttributes(); it.hasNext();) {

            String name = (String)it.next();
            String value = getAttribute(name);

            // get the attribute number
            String record = connection.fileRead(pathName, name);
            if (connection.getFileStatusCode() == 0) {

                // add the value at its attribute number
                int attributeNumber = -1;
                try {
                    attributeNumber = Integer.parseInt(MVString.extract(record, 2));
                }
                catch (NumberFormatException nfe) {
                    // not numeric, value is skipped
                }

                if (attributeNumber > 0) {
                    dynamicArray = connection.replace(dynamicArray, attributeNumber, value);
                }
            }
        }

        return dynamicArray;
    }

    /**
    * get a multivalued dynamic array
    */
    public String toDynamicArray(MVDynamicArrayDescriptor mvDynamicArrayDescriptor) throws MVException
    {
        // Fills plain attributes first, then the values and sub-values of each multivalue group.
        // Each attribute number is written once, so the first name seen for a number wins. Numbers
        // are boxed into the list, and contains compares them by value.
        String result = "";

        MVDynArray mvDynArray = new MVDynArray();

        // keep track of the values we've already added
        List valuesAddedList = new ArrayList();

        // attributes
        for (int x=0;x<mvDynamicArrayDescriptor.getAttributeCount();x++)
        {
            MVAttribute mvAttribute = mvDynamicArrayDescriptor.getAttribute(x);

            int attributeNumber = mvAttribute.getAttributeNumber();
            if (!valuesAddedList.contains(attributeNumber))
            {
                // The helper is reset to the current result before each replace, so every replace
                // builds on the previous ones.
                mvDynArray.setArray(result);
                result = mvDynArray.replace(attributeNumber, getAttribute(mvAttribute.getName()));
                valuesAddedList.add(attributeNumber);
            }
        }

        // multi values
        for (int x=0;x<mvDynamicArrayDescriptor.getMultiValueCount();x++)
        {
            MVMultiValues mvMultiValues = mvDynamicArrayDescriptor.getMultiValue(x);
            // values
            for (int y=0;y<mvMultiValues.getValueCount();y++)
            {
                MVValue mvValue = mvMultiValues.getValue(y);
                int attributeNumber = mvValue.getAttributeNumber();
                if (!valuesAddedList.contains(attributeNumber))
                {
                    mvDynArray.setArray(result);
                    result = mvDynArray.replace(attributeNumber, getAttribute(mvValue.getName()));
                    valuesAddedList.add(attributeNumber);
                }
            }

            // subvalues
            for (int y=0;y<mvMultiValues.getMultiSubValueCount();y++)
            {
                MVSubValues mvSubValues = mvMultiValues.getMultiSubValue(y);
                for (int z=0;z<mvSubValues.getSubValueCount();z++)
                {
                    MVSubValue mvSubValue = mvSubValues.getSubValue(z);
                    int attributeNumber = mvSubValue.getAttributeNumber();
                    if (!valuesAddedList.contains(attributeNumber))
                    {
                        mvDynArray.setArray(result);
                        result = mvDynArray.replace(attributeNumber, getAttribute(mvSubValue.getName()));
                        valuesAddedList.add(attributeNumber);
                    }
                }
            }
        }

        return result;
    }


    public static OutputSequence renderJSON(OutputSequence results, MVQueryRuntime queryRuntime, MVResultSet resultSet, Map<String, String> columnNames)
        throws Exception
    {
        Writer out = queryRuntime.getResponseWriter();

        // A tohtml parameter equal to "true" (ignoring case) wraps the output in html tags, while
        // the content type stays JSON.
        String tohtml = queryRuntime.getRequest().getParameter(MVConstants.URL_TOHTML);
        queryRuntime.setContentType(MVConstants.CONTENT_TYPE_JSON);

        if (tohtml != null && tohtml.equalsIgnoreCase("true")) {
            out.write("<html>");
        }

        int columnCount = resultSet.getColumnCount();
        String [] columns = resultSet.getColumns();

        // Renames entries of the array returned by getColumns in place; a missing or empty mapping
        // keeps the original name.
        if (columnNames != null) {
            for (int i=0;i<columns.length;i++) {
                String column = columns[i];
                String newName = columnNames.get(column);
                if (newName != null && newName.length() > 0) {
                    columns[i] = newName;
                }
            }
        }

        // Produces {"queryName": [ {"col": value, ...}, ... ]}, with a comma only between rows and
        // between columns.
        renderJSONHeader(out, queryRuntime.getName());

        out.write("\n\t[\n");

        int rowCount = 0;
        while (resultSet.next()) {
            if (rowCount > 0) {
                out.write(",\n");
            }
            out.write("\t{");

            String row = resultSet.getCurrentRow();

            for (int i=0;i<columnCount;i++) {

                out.write("\n\t\t\"");
                out.write(columns[i]);    // name
                out.write("\"");
                out.write(": ");

                // Column i is read from field i+2 of the row, so field 1 is never rendered.
                String value = MVString.extract(row, i+2);

                MVDynamicArray.render(queryRuntime, value, 2, out, "xs:string");

                if (i != columnCount - 1) {
                    out.write(", ");
                }
            }

            out.write("\n\t}\n");
            rowCount++;
        }

        out.write("\t]\n");
        out.write("\t}");

        if (tohtml != null && tohtml.equalsIgnoreCase("true")) {
            out.write("</html>");
        }
        // The writer is closed here, so nothing more can be written to the response afterwards.
        out.flush();
        out.close();

        return results;
    }


   /**
    * Writes only the opening brace and the quoted name with its colon; the caller must write the
    * value and the closing brace.
    */
   public static void renderJSONHeader(Writer out, String queryName) throws IOException
    {

        out.write("{");
        out.write("\"");
        out.write(queryName);
        out.write("\":");
    }

}
