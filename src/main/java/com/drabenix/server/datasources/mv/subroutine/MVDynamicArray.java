package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.MVAttribute;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVMultiValues;
import com.drabenix.server.dataobjects.mv.MVSubValue;
import com.drabenix.server.dataobjects.mv.MVSubValues;
import com.drabenix.server.dataobjects.mv.MVValue;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.MVQueryRuntime;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.utility.MVString;

import java.io.IOException;
import java.io.Writer;

/**
 * Dynamic array support
 */
public class MVDynamicArray
{
    /**
     * Generate TL XML
     * 
     * @param attributeName
     *            variable for the attribute name
     * 
     * @param descriptor
     *            dynamic array descriptor
     * 
     * @param data
     *            bytestring
     * 
     * @param os
     *            XML output sequence
     * 
     * @param runtime
     *            query runtime
     * 
     * @param sequenceNumber
     *            current sequence number
     * 
     * @param baseLevel
     *            base level in the tree
     * 
     * @return next sequence number
     * 
     * @throws TLException
     */
    public static int toXML(QName attributeName,
                            MVDynamicArrayDescriptor descriptor,
                            String data,
                            OutputSequence os,
                            QueryRuntime runtime,
                            int sequenceNumber,
                            int baseLevel)
            throws TLException
    {
        // Each stored node uses one sequence number. The updated number is threaded through every
        // render call, so numbers stay consecutive across attributes and multivalue groups, and
        // callers continue from the returned value.
        int i = 0;
        MVAttribute attribute = null;
        MVMultiValues values = null;
        UnsyncStringBuffer buf = new UnsyncStringBuffer();

        // top-level element
        os.storeElement(sequenceNumber++,
                        null,
                        runtime.getNameTable().get(attributeName.getNamespaceURI(),
                                                   attributeName.getLocalName()),
                        baseLevel,
                        null,
                        false);

        // With null or empty data only the top-level element is written, so it has no children and
        // the returned number is the input plus one.
        if (data != null && data.length() > 0)
        {
            // Plain attributes are emitted before any multivalue group, so in document order all
            // single-valued children come before the repeated groups.
            for (i = 0; i < descriptor.getAttributeCount(); i++)
            {
                attribute = descriptor.getAttribute(i);
                sequenceNumber = render(attribute,
                                        data,
                                        os,
                                        runtime,
                                        buf,
                                        sequenceNumber,
                                        baseLevel);
            }

            for (i = 0; i < descriptor.getMultiValueCount(); i++)
            {
                values = descriptor.getMultiValue(i);
                sequenceNumber = render(values,
                                        data,
                                        os,
                                        runtime,
                                        buf,
                                        sequenceNumber,
                                        baseLevel);
            }
        }

        return sequenceNumber;
    }

    /**
     * Returns JSON representation of the array
     * 
     * @param descriptor
     *            dynamic array descriptor
     * 
     * @param data
     *            bytestring
     * 
     * @return JSON representation of the current DA
     * 
     * @throws TLException
     */
    public static String toJSON(MVDynamicArrayDescriptor descriptor, String data)
            throws TLException
    {
        // With no runtime, string values are written without JSON escaping, because convertValue
        // only escapes when a runtime is present.
        return toJSON(null, descriptor, data);
    }

    /**
     * Returns JSON representation of the array
     * 
     * @param runtime
     *            runtime
     * 
     * @param descriptor
     *            dynamic array descriptor
     * 
     * @param data
     *            bytestring
     * 
     * @return JSON representation of the current DA
     * 
     * @throws TLException
     */
    public static String toJSON(MVQueryRuntime runtime,
                                MVDynamicArrayDescriptor descriptor,
                                String data)
            throws TLException
    {
        // No attribute name is passed, so the result starts with the opening brace instead of a
        // "name": key.
        return toJSON(runtime,
                      null,
                      descriptor,
                      data);
    }

    /**
     * Returns JSON representation of the array
     * 
     * @param runtime
     *            runtime
     * 
     * @param attributeName
     *            variable for the attribute name
     * 
     * @param descriptor
     *            dynamic array descriptor
     * 
     * @param data
     *            bytestring
     * 
     * @return JSON representation of the current DA
     * 
     * @throws TLException
     */
    public static String toJSON(MVQueryRuntime runtime,
                                String attributeName,
                                MVDynamicArrayDescriptor descriptor,
                                String data)
            throws TLException
    {
        // Builds one JSON object: attributes first, then one array per multivalue group, with
        // commas between entries. Example with attributes A and B and group G: ' {"A": 1,"B":
        // "x","G": [...]}' (note the leading space).
        int i = 0;
        int attributeCount = 0;
        int multivalueCount = 0;
        MVAttribute attribute = null;
        MVMultiValues values = null;
        UnsyncStringBuffer buf = new UnsyncStringBuffer();

        // A null or empty name is treated as absent.
        if (attributeName != null && attributeName.length() > 0)
            buf.append("\"").append(attributeName).append("\":");

        // add curly brace
        buf.append(" {");

        // render attributes
        attributeCount = descriptor.getAttributeCount();
        for (i = 0; i < attributeCount; i++)
        {
            attribute = descriptor.getAttribute(i);
            renderJSON(runtime, attribute, data, buf);
            if (i != attributeCount - 1)
                buf.append(",");
        }

        // render multivalues
        multivalueCount = descriptor.getMultiValueCount();
        // The comma between the two blocks is written only when both are non-empty, so there is no
        // leading or trailing comma when either block is missing.
        if (multivalueCount > 0 && descriptor.getAttributeCount() > 0)
        {
            buf.append(",");
        }
        for (i = 0; i < multivalueCount; i++)
        {
            values = descriptor.getMultiValue(i);
            renderJSON(runtime, values, data, buf);
            if (i != multivalueCount - 1)
                buf.append(",");
        }

        // add closing curly brace
        buf.append("}");

        return buf.toString();
    }

    /**
     * Output as JSON
     * 
     * @param runtime
     *            runtime
     * 
     * @param attributeName
     *            variable for the attribute name
     * 
     * @param descriptor
     *            dynamic array descriptor
     * 
     * @param data
     *            bytestring
     * 
     * @param type
     *            value type, used when there is no descriptor
     * 
     * @throws TLException
     */
    public static void toJSON(MVQueryRuntime runtime,
                              String attributeName,
                              MVDynamicArrayDescriptor descriptor,
                              String data,
                              String type) 
            throws TLException
    {
        // Without a descriptor the data is written as a scalar or nested array according to its
        // delimiters, and the given type decides the quoting.
        if (descriptor == null)
        {
            toJSON(runtime,
                   attributeName,
                   data,
                   type);

            return;
        }

        try
        {
            // The whole object is built in memory first and written in one call. A write failure
            // is rethrown as TLException.
            runtime.getResponseWriter().write(toJSON(runtime,
                                                     attributeName,
                                                     descriptor,
                                                     data));
        }
        catch (IOException e)
        {
            throw new TLException(e);
        }
    }

    /**
     * Output as JSON
     * 
     * @param runtime
     * @param attribute
     * @param data
     * @param type
     * @throws TLException
     */
    public static void toJSON(MVQueryRuntime runtime,
                              String attribute,
                              String data,
                              String type) throws TLException
    {
        try
        {
            // Output has the form "name": value with no enclosing braces, so the caller supplies
            // any surrounding object and separating commas.
            Writer writer = runtime.getResponseWriter();

            // render attribute name
            writer.write("\"");
            writer.write(attribute);
            writer.write("\": ");

            // objects are written as they are
            if (!data.startsWith(MVConstants.JSON_OBJECT))
            {
                // Starting at level 1 makes the attribute mark the first delimiter split on.
                render(runtime, data, 1, writer, type);
            }
            else
            {
                writer.write(data.substring(
                        MVConstants.JSON_OBJECT.length()));
            }
        }
        catch (IOException e)
        {
            throw new TLException(e);
        }
    }

    /**
     * Output as JSON
     * 
     * @param data
     *            data
     * 
     * @param level
     *            level: attribute, value, subValue
     * 
     * @param w
     *            writer
     * 
     * @throws IOException
     */
    public static void render(MVQueryRuntime runtime,
                              String data,
                              int level,
                              Writer w,
                              String type)
            throws IOException
    {
        // The level selects the delimiter: 1 splits on attribute marks, 2 on value marks, 3 on
        // sub-value marks, and 4 writes one converted scalar. Each level recurses one deeper for
        // every element it finds.
        int count = 0;            
        boolean isNum = type.equals("xs:int") || type.equals("xs:decimal");

        switch (level)
        {
        case 1:
            count = MVString.dcount(data, MVConstants.AM);
            break;
        case 2:
            count = MVString.dcount(data, MVConstants.VM);
            break;
        case 3:
            count = MVString.dcount(data, MVConstants.SVM);
            break;
        case 4:
            w.write("" + convertValue(runtime,
                                      data,
                                      type));
            return;
        }

        // A single element is written bare, not as a one-item array; only two or more elements
        // become a JSON array. Example for type xs:int: data 1, AM, 2, VM, 3 renders as [1,[2,3]].
        if (count > 1)
        {
            w.write("[");
        }

        // A zero count writes a placeholder, 0 for numeric types and "" otherwise, so the value
        // position is never left blank. Any level outside 1 to 4 also ends here, because count
        // stays 0.
        if (count == 0)
        {
            if (isNum)
                w.write("0");
            else
                w.write("\"\"");
        }
        
        for (int i = 0; i < count; i++)
        {
            String value = "";
            // The value passed down is already one element of the outer level, so deeper extracts
            // always use position 1 for the enclosing positions.
            switch (level)
            {
            case 1:
                value = MVString.extract(data, i + 1);
                break;
            case 2:
                value = MVString.extract(data, 1, i + 1);
                break;
            case 3:
                value = MVString.extract(data, 1, 1, i + 1);
                break;
            }

            render(runtime, value, level + 1, w, type);
            if (i != count - 1)
                w.write(",");
        }

        if (count > 1)
        {
            w.write("]");
        }
    }

    /**
     * Render an attribute
     * 
     * @param attribute
     *            attribute definition
     * 
     * @param string
     *            bytestring
     * 
     * @param os
     *            output sequence
     * 
     * @param runtime
     *            query runtime
     * 
     * @param buf
     *            reusable string buffer
     * 
     * @param sequenceNumber
     *            sequence number
     * 
     * @param baseLevel
     *            base level
     * 
     * @return updated the sequence number
     * 
     * @throws TLException
     */
    private static int render(MVAttribute attribute,
                              String string,
                              OutputSequence os,
                              QueryRuntime runtime,
                              UnsyncStringBuffer buf,
                              int sequenceNumber,
                              int baseLevel)
            throws TLException
    {
        // The buffer is shared across render calls, so it must be cleared before each extract.
        buf.clear();
        buf.append(MVString.extract(string, attribute.getAttributeNumber()));

        // An empty value produces an element flagged empty and no text node, so it uses one
        // sequence number instead of two.
        boolean isEmpty = (buf.length() == 0);

        // variable
        os.storeElement(sequenceNumber++,
                        null,
                        runtime.getNameTable().get(null, attribute.getName()),
                        baseLevel + 1,
                        null,
                        isEmpty);

        // value
        if (!isEmpty)
        {
            os.storeText(sequenceNumber++,
                         buf,
                         baseLevel + 2,
                         true);
        }

        return sequenceNumber;
    }

    /**
     * Render multivalues
     * 
     * @param values
     *            definition
     * 
     * @param string
     *            value
     * 
     * @param os
     *            output sequence
     * 
     * @param runtime
     *            query runtime
     * 
     * @param buf
     *            reusable string buffer
     * 
     * @param sequenceNumber
     *            sequence number
     * 
     * @param baseLevel
     *            base level in the tree
     * 
     * @return updated sequence number
     * 
     * @throws TLException
     */
    private static int render(MVMultiValues values,
                              String string,
                              OutputSequence os,
                              QueryRuntime runtime,
                              UnsyncStringBuffer buf,
                              int sequenceNumber,
                              int baseLevel)
            throws TLException
    {
        // max starts at 1, so every multivalue group yields at least one group element even when
        // all its attributes are empty.
        int max = 1;
        int count = 1;
        MVSubValues subValues = null;
        MVSubValue subValue = null;
        MVValue value = null;
        int i = 0;
        int j = 0;

        // find maximum multivalue count
        for (i = 0; i < values.getValueCount(); i++)
        {
            value = values.getValue(i);
            // Each value attribute is counted separately. The group repeats as often as the
            // longest one, and shorter ones yield empty elements at the positions they lack.
            count = MVString.dcount(MVString.extract(string,
                                                     value.getAttributeNumber()),
                                    com.bramemex.mvapi.MVConstants.VM);
            if (count > max)
                max = count;
        }

        for (i = 0; i < values.getMultiSubValueCount(); i++)
        {
            subValues = values.getMultiSubValue(i);
            for (j = 0; j < subValues.getSubValueCount(); j++)
            {
                subValue = subValues.getSubValue(j);
                count = MVString.dcount(MVString.extract(string,
                                                         subValue.getAttributeNumber()),
                                        com.bramemex.mvapi.MVConstants.VM);
                if (count > max)
                    max = count;
            }
        }

        // create element
        for (i = 1; i < max + 1; i++)
        {
            // Positions are 1-based to match the extract calls. One group element is written per
            // position i, with value elements one level deeper and their text two levels deeper.
            os.storeElement(sequenceNumber++,
                            null,
                            runtime.getNameTable().get(null, values.getName()),
                            baseLevel + 1,
                            null,
                            false);

            // values
            for (j = 0; j < values.getValueCount(); j++)
            {
                value = values.getValue(j);
                buf.clear();
                buf.append(MVString.extract(string,
                                                     value.getAttributeNumber(),
                                                     i));

                boolean isEmpty = (buf.length() == 0);

                // variable
                os.storeElement(sequenceNumber++,
                                null,
                                runtime.getNameTable().get(null,
                                                           value.getName()),
                                baseLevel + 2,
                                null,
                                isEmpty);

                // value
                if (!isEmpty)
                {
                    os.storeText(sequenceNumber++,
                                 buf,
                                 baseLevel + 3,
                                 true);
                }
            }

            // multi-sub values
            for (j = 0; j < values.getMultiSubValueCount(); j++)
            {
                // Sub-value groups nest inside the current group element, hence baseLevel + 1.
                // They take position i so they read only that multivalue's sub-values.
                sequenceNumber = render(values.getMultiSubValue(j),
                                        string,
                                        os,
                                        runtime,
                                        buf,
                                        sequenceNumber,
                                        baseLevel + 1,
                                        i);
            }
        }

        return sequenceNumber;
    }

    /**
     * Render sub-values
     * 
     * @param values
     *            definition
     * 
     * @param string
     *            value
     * 
     * @param os
     *            output sequence
     * 
     * @param runtime
     *            query runtime
     * 
     * @param buf
     *            reusable string buffer
     * 
     * @param sequenceNumber
     *            sequence number
     * 
     * @param baseLevel
     *            base level in the tree
     * 
     * @param i
     *            multi-value's ordinal position
     * 
     * @return updated sequence number
     * 
     * @throws TLException
     */
    private static int render(MVSubValues values,
                              String string,
                              OutputSequence os,
                              QueryRuntime runtime,
                              UnsyncStringBuffer buf,
                              int sequenceNumber,
                              int baseLevel,
                              int i)
            throws TLException
    {
        // max starts at 0, unlike the multivalue case, so when every count is 0 no group element
        // is written for this position.
        int max = 0;
        int count = 0;
        MVSubValue subValue = null;
        int j = 0;
        int k = 0;

        // find maximum sub-value count
        for (j = 0; j < values.getSubValueCount(); j++)
        {
            subValue = values.getSubValue(j);
            // Counts sub-value marks within multivalue i of each attribute; the longest decides
            // how many group elements follow.
            count = MVString.dcount(MVString.extract(string,
                                                     subValue.getAttributeNumber(),
                                                     i),
                                    com.bramemex.mvapi.MVConstants.SVM);
            if (count > max)
                max = count;
        }

        // create element
        for (j = 1; j < max + 1; j++)
        {
            // One group element per sub-value position j. The level passed in was already raised
            // by the multivalue caller, so these elements sit inside its group element.
            os.storeElement(sequenceNumber++,
                            null,
                            runtime.getNameTable().get(null, values.getName()),
                            baseLevel + 1,
                            null,
                            false);

            for (k = 0; k < values.getSubValueCount(); k++)
            {
                subValue = values.getSubValue(k);
                buf.clear();
                buf.append(MVString.extract(string,
                                                     subValue.getAttributeNumber(),
                                                     i,
                                                     j));

                boolean isEmpty = (buf.length() == 0);

                // variable
                os.storeElement(sequenceNumber++,
                                null,
                                runtime.getNameTable()
                                        .get(null, subValue.getName()),
                                baseLevel + 2,
                                null,
                                isEmpty);

                // value
                if (!isEmpty)
                {
                    os.storeText(sequenceNumber++,
                                 buf,
                                 baseLevel + 3,
                                 true);
                }
            }
        }

        return sequenceNumber;

    }

    /**
     * Render an attribute
     * 
     * @param attribute
     *            attribute
     * 
     * @param data
     *            attribute's value
     * 
     * @param buf
     *            output buffer
     * 
     * @throws TLException
     */
    private static void renderJSON(MVQueryRuntime runtime,
                                   MVAttribute attribute,
                                   String data,
                                   UnsyncStringBuffer buf)
            throws TLException
    {
        // name
        buf.append("\"").append(attribute.getName()).append("\": ");

        // value
        buf.append(convertValue(runtime,
                                MVString.extract(data,
                                                 attribute.getAttributeNumber()),
                                attribute.getType()));
    }

    /**
     * Render the values of an attribute
     * 
     * @param runtime
     *            runtime
     * 
     * @param values
     *            values
     * 
     * @param data
     *            attribute's value
     * 
     * @param buf
     *            output buffer
     * 
     * @throws TLException
     */
    private static void renderJSON(MVQueryRuntime runtime,
                                   MVMultiValues values,
                                   String data,
                                   UnsyncStringBuffer buf)
            throws TLException
    {
        // Unlike the XML render, max starts at 0, so when every count is 0 the group renders as an
        // empty array.
        int i = 0;
        int j = 0;
        int max = 0;
        int count = 1;
        MVSubValues subValues = null;
        MVSubValue subValue = null;
        MVValue value = null;

        // find maximum multivalue count
        for (i = 0; i < values.getValueCount(); i++)
        {
            value = values.getValue(i);
            count = MVString.dcount(MVString.extract(data,
                                                     value.getAttributeNumber()),
                                    com.bramemex.mvapi.MVConstants.VM);
            if (count > max)
                max = count;
        }

        for (i = 0; i < values.getMultiSubValueCount(); i++)
        {
            subValues = values.getMultiSubValue(i);
            for (j = 0; j < subValues.getSubValueCount(); j++)
            {
                subValue = subValues.getSubValue(j);
                count = MVString.dcount(MVString.extract(data,
                                                         subValue.getAttributeNumber()),
                                        com.bramemex.mvapi.MVConstants.VM);
                if (count > max)
                    max = count;
            }
        }

        // create a line for each value in the MV
        buf.append("\"").append(values.getName()).append("\":");
        buf.append(" [");
        // Writes one object per multivalue position, holding that position's value fields followed
        // by the nested sub-value arrays. Example with max 2: "G": [{...},{...}].
        for (i = 1; i < max + 1; i++)
        {
            buf.append("{");

            int valueCount = values.getValueCount();
            for (j = 0; j < valueCount; j++)
            {
                value = values.getValue(j);

                buf.append("\"").append(value.getName()).append("\": ");

                // prepare and render the value
                buf.append(convertValue(runtime,
                                        MVString.extract(data,
                                                         value.getAttributeNumber(),
                                                         i),
                                        value.getType()));
                if (j != valueCount - 1)
                    buf.append(",");
            }

            // render mv sub values
            int multiSubValueCount = values.getMultiSubValueCount();
            // The comma between the value fields and the sub-value arrays is written only when
            // both exist, so no comma dangles.
            if (multiSubValueCount > 0 && valueCount > 0)
                buf.append(",");
            for (j = 0; j < multiSubValueCount; j++)
            {
                renderJSON(runtime,
                           values.getMultiSubValue(j),
                           data,
                           buf,
                           i);
                if (j != multiSubValueCount - 1)
                    buf.append(",");
            }

            buf.append("}");
            // Commas go only between objects, never after the last one.
            if (i != max)
                buf.append(",");
        }
        buf.append("]");
    }

    /**
     * Render sub values of an MV.
     * 
     * @param runtime
     *            runtime
     * 
     * @param values
     *            sub values
     * 
     * @param data
     *            attribute's value
     * 
     * @param buf
     *            output buffer
     * 
     * @param mvPosition
     *            MV position
     * 
     * @throws TLException
     */
    private static void renderJSON(MVQueryRuntime runtime,
                                   MVSubValues values,
                                   String data,
                                   UnsyncStringBuffer buf,
                                   int mvPosition)
    throws TLException
    {
        // Builds the sub-value array for one multivalue position. Its length is the largest
        // sub-value count at mvPosition, and attributes with fewer sub-values are still listed in
        // every object.
        int j = 0;
        int max = 0;
        int count = 0;
        MVSubValue subValue = null;

        // find maximum sub-values count
        for (j = 0; j < values.getSubValueCount(); j++)
        {
            subValue = values.getSubValue(j);
            count = MVString.dcount(MVString.extract(data,
                                                     subValue.getAttributeNumber(),
                                                     mvPosition),
                                    com.bramemex.mvapi.MVConstants.SVM);
            if (count > max)
                max = count;
        }

        // create line item for each sub value
        buf.append("\"").append(values.getName()).append("\": ");
        buf.append(" [");
        // With max 0 the array is written empty, as " []".
        for (j = 1; j < max + 1; j++)
        {
            buf.append("{");
            int subValueCount = values.getSubValueCount();
            for (int k = 0; k < subValueCount; k++)
            {
                buf.append("");
                subValue = values.getSubValue(k);

                buf.append("\"").append(subValue.getName()).append("\": ");

                // render the sub value

                buf.append(convertValue(runtime,
                                        MVString.extract(data,
                                                         subValue.getAttributeNumber(),
                                                         mvPosition,
                                                         j),
                                        subValue.getType()));
                if (k != subValueCount - 1)
                    buf.append(",");
            }

            buf.append("}");
            if (j != max)
                buf.append(",");
        }
        buf.append("]");

    }

    /**
     * Convert the value to another data type
     * 
     * @param runtime
     *            runtime
     * 
     * @param string
     *            string value
     * 
     * @param type
     *            type
     * 
     */
    private static String convertValue(MVQueryRuntime runtime,
                                       String string,
                                       String type)
    {
        // Numeric types are only checked by parsing and by the form of a JSON number; the original
        // text is written, not the parsed number. Example: "12" as xs:int gives 12, "" gives 0, and
        // "1.5" as xs:int fails to parse and ".5" as xs:decimal is no JSON number: both are quoted.
        String result = null;
        
        // numbers are written without quotes unless they fail to parse
        String del = "\"";
        if (type.equals("xs:int") || type.equals("xs:decimal"))
        {
            del = "";
            if (string.length() == 0)
                result = "0";
            else
            {
                try
                {
                    if (type.equals("xs:int"))
                        Integer.parseInt(string);
                    else
                        Float.parseFloat(string);
                    if (!string.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?"))
                        throw new NumberFormatException(string);
                    
                    result = string;
                }
                catch (NumberFormatException e)
                {
                    // Falling back to a quoted string keeps unparsable numeric input in the output
                    // instead of failing the whole render.
                    del = "\"";
                    result = runtime != null ? runtime.escapeJSON(string) : string;
                }
            }
        }
        else
        {
            // Strings are escaped only when a runtime is available.
            if (runtime != null)
                result = runtime.escapeJSON(string);
            else
                result = string;
        }
            
        return del + result + del;
    }
}
