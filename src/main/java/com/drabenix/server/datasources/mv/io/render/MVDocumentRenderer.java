package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.UnsupportedDataTypeException;
import com.drabenix.server.dataobjects.mv.types.MVType;
import com.drabenix.server.datasources.mv.adi.ADIToNodeDefinition;
import com.drabenix.server.datasources.mv.io.MVStorageAnnotation;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.datatype.MVDataTypeConverter;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.SchemaType;
import com.drabenix.validation.BasicTypes;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.types.Context;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xml.types.XSDate;
import com.drabenix.xml.types.XSDateTime;
import com.drabenix.xml.types.XSTime;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.utility.MVField;
import com.bramemex.mvapi.utility.MVNullableField;
import com.bramemex.mvapi.utility.MVRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Renders one MV record as a document: a root element, then ungrouped ADIs, then group elements.
 * It holds state that is mutated during render, so one instance renders one record at a time.
 */
public class MVDocumentRenderer extends AbstractOutputRenderer
{
  // The name of the document entry node.
  private QName                      m_rootNodeName;

  // The URI of the document node.
  private CharArrayReference         m_documentURI;

  // The property accessor for the document.
  private PropertyAccessor           m_propertyAccessor;

  // Cached variable for storing type annotation about an element.
  private final ElementAnnotation    m_elemAnnotation;

  // Flag indicating whether the item id element is to be skipped.
  private final boolean              m_skipItemIdElement;

  // A map of schema type code to a cached TypedValue object.
  private final Map<Object, TypedValue> m_typedValuesByType;

  /**
    * Constructor for this class.
    */
  public MVDocumentRenderer(QueryRuntime queryRuntime,
                            ADIToNodeDefinition adiToNodeDefinition,
                            MVRecord mvRecord,
                            QName rootNodeName,
                            CharArrayReference documentURI,
                            PropertyAccessor accessor,
                            boolean skipItemIdElement)
  {
    super(queryRuntime, adiToNodeDefinition, mvRecord);

    m_rootNodeName = rootNodeName;
    m_documentURI = documentURI;
    m_propertyAccessor = accessor;
    m_skipItemIdElement = skipItemIdElement;

    m_elemAnnotation = new ElementAnnotation();
    m_toXSDateTime = new XSDateTime();
    m_toXSDate = new XSDate();
    m_toXSTime = new XSTime();
    // Keyed by schema type code, so node definitions of one type share one TypedValue, and
    // entries persist across setNew.
    m_typedValuesByType = new HashMap<Object, TypedValue>();
    m_basicTypes = BasicTypes.getInstance();
  }

  /**
    * Updates the attributes of this object.
    */
  public void setNew(ADIToNodeDefinition adiToNodeDefinition,
                     MVRecord mvRecord,
                     QName rootNodeName,
                     CharArrayReference documentURI,
                     PropertyAccessor accessor)
  {
    // The skip flag and the type cache are left unchanged on reuse.
    super.setNew(adiToNodeDefinition, mvRecord);

    m_rootNodeName = rootNodeName;
    m_documentURI = documentURI;
    m_propertyAccessor = accessor;
  }

  // Implementation of the Renderable interface.
  public void render(OutputSequence outputSequence, int level) throws TLException
  {
    // Set the document node.
    outputSequence.storeDocument(m_documentURI, m_propertyAccessor);

    // Index for the start node.
    int nodeIndex = 1;

    // Clear the buffer.
    m_buffer.clear();

    // Set the root node.
    outputSequence.storeElement(nodeIndex++, null, m_rootNodeName, level, m_elemAnnotation, false);

    // Ungrouped ADIs are emitted first, in getADINumbers order, and all group elements follow,
    // whatever the definition order.
    int[] adiNumbers = m_mvRecord.getADINumbers();
    for (int adiNumber : adiNumbers)
    {
      // Now render all subnodes at the current level
      // Updates the nodeIndex as nodes are created.
      nodeIndex = renderNode(outputSequence, level, nodeIndex, adiNumber, 0, 0);
    }

    // Now we need to render all the group elements
    for (Iterator iter = m_adiToNodeDefinition.getNodeDefinitionList().iterator(); iter.hasNext();)
    {
      NodeDefinition nodeDef = (NodeDefinition) iter.next();

      // Is this a group element ?
      if (((MVStorageAnnotation) nodeDef.getStorageAnnotation()).isGroupElement())
      {
        // Yes so first render the container node. We then render all the
        // subnodes whose controlling ADI is the same resident ADI of the node definition.
        MVStorageAnnotation storageAnnotation = (MVStorageAnnotation) nodeDef.getStorageAnnotation();

        // Get the Dependent ADIs.
        int[] depAdis = getDependentADIs(storageAnnotation.getAdiStructureCode());
        // Null when the code is not a "C;" list or a token is not an integer; the group element is
        // then not rendered at all.
        if (depAdis != null)
        {
          // Get the resident ADI number (which is also the controlling ADI).
          int residentADI = storageAnnotation.getAdiNumber();

          // Check if we have any sub-nodes for these dependent ADIs first.
          MVField residentField = m_mvRecord.getDuplicatedField(residentADI, storageAnnotation.getAdiController());
          // In the nullable case the group count is the largest value-mark count among the
          // resident and all dependent fields. For example, a resident with 2 value marks and a
          // dependent with 4 yields 4 group elements. Otherwise the resident count alone decides,
          // and dependent values past it are not rendered.
          int numOfResidentVMs = residentField.countValueMark();

          // If the resident field is nullable, then use the largest value mark out
          // of the resident and dependent ADIs.
          if (residentField instanceof MVNullableField)
          {
            // Loop through all Dependent ADIs
            int residentADIValueMark = numOfResidentVMs;
            for (int i = 0, iSize = depAdis.length; i < iSize; i++)
            {
              int depAdi = depAdis[i];
              List nodeDefinitions = m_adiToNodeDefinition.getNodeDefinition(depAdi);
              // A dependent ADI with no node definitions does not affect the group count.
              if (nodeDefinitions != null)
              {
                for (Iterator iterator = nodeDefinitions.iterator(); iterator.hasNext();)
                {
                  NodeDefinition nDef = (NodeDefinition) iterator.next();
                  String fieldName = nDef.getName().getLocalName().toString();
                  // Fields are looked up by ADI and local name, as in renderNode, so both count
                  // the same field.
                  int vmNumber = m_mvRecord.getDuplicatedField(depAdi, fieldName).countValueMark();
                  if (vmNumber > residentADIValueMark) // set the value mark to the largest.
                  {
                    residentADIValueMark = vmNumber;
                  }
                }
              }
            }
            numOfResidentVMs = residentADIValueMark;
          }

          // One group element per value mark, each holding the nodeCount-th value of the resident
          // ADI and of every dependent ADI. A count of 0 renders nothing for this group.
          for (int nodeCount = 1; nodeCount <= numOfResidentVMs; nodeCount++)
          {
            outputSequence.storeElement(nodeIndex++,
              null,
              m_nameTable.get(null, nodeDef.getName().getLocalName()),
              level + 1,
              m_elemAnnotation, false);

            // Render the resident ADI node.
            nodeIndex = renderNode(outputSequence, level + 1, nodeIndex, residentADI, residentADI, nodeCount);

            // Render All dependent ADI nodes starting at the same level as the resident ADI.
            for (int depAdi : depAdis)
            {
              nodeIndex = renderNode(outputSequence, level + 1, nodeIndex, depAdi, residentADI, nodeCount);
            }
          }
        }
      }
    }
  }

  /**
    * Render a node.
    * It is also possible that it is not rendered as this method is being
    * invoked for all nodes including the group elements.
    * Those that are group elements or resident/dependent ADI ones are filtered out and
    * only sub-value level nodes are rendered.
    *
    * @param outputSequence
    * @param level
    * @param nodeIndex
    * @param adiNumber        - the ADI number to render.
    * @param controllingADI   - the controlling ADI number.
    * @param nodeCount        - the value mark to render, or 0 to render all value marks. This is
    *                           explicitly used when rendering nodes in group elements.
    * @return int             - the next node index for the parent caller.
    */
  private int renderNode(OutputSequence outputSequence,
                         int level,
                         int nodeIndex,
                         int adiNumber,
                         int controllingADI,
                         int nodeCount) throws TLException
  {
    List nodeDefinitions = m_adiToNodeDefinition.getNodeDefinition(adiNumber);

    // Render the element if required.
    if (nodeDefinitions != null)
    {
      for (Iterator iterator = nodeDefinitions.iterator(); iterator.hasNext();)
      {
        NodeDefinition nodeDef = (NodeDefinition) iterator.next();


        MVStorageAnnotation storageAnnotation = (MVStorageAnnotation) nodeDef.getStorageAnnotation();

        // Flag indicating whether we should render the node or not depending on these conditions.
        // 1. if it is a group element, then skip it.
        // 2. if it is a Resident ADI other than the controlling ADI, then skip it.
        // 3. if it is a Dependent ADI whose controlling ADI is not the controlling ADI given, skip it
        boolean bRenderNode = !storageAnnotation.isGroupElement();
        String adiStructureCode = storageAnnotation.getAdiStructureCode();
        // The first pass (controllingADI 0) renders only ungrouped ADIs; controlling and dependent
        // ones wait for the group pass in render.
        if (controllingADI == 0)
        {
          // Check if this node is a controlling or a dependent ADI. If so, then don't render it
          // for this pass
          if (isControllingADI(adiStructureCode) || isDependentADI(adiStructureCode))
          {
            bRenderNode = false;
          }
        }
        else // check if this node is a resident ADI or a dependent ADI to the controlling ADI number.
        {
          // In a group pass, any node with a "C;" code is rendered whatever the controlling ADI
          // is. Dependents are kept only when their "D;" number equals controllingADI, and
          // ungrouped nodes are skipped.
          if (!isControllingADI(adiStructureCode))
          {
            if (!isDependentADI(adiStructureCode) ||
              (getControllingADI(adiStructureCode) != controllingADI))
            {
              bRenderNode = false; // not one to render.
            }
          }
        }

        if (bRenderNode)
        {

          // Get the node definition object that contains the node's schema type.
          // For ADI 0, use the given definition.
          // Otherwise, use its sub-value node.
          NodeDefinition ndefToUse = (adiNumber == 0) ? nodeDef :
                                     m_adiToNodeDefinition.getChildSubValueNodeDefinition(nodeDef);

          SchemaType sdtType = ndefToUse.getSchemaType();

          MVType mvType = getMVDataType(sdtType);

          boolean isDataTypeConvertible = MVDataTypeConverter.isDataTypeRequiredConvertion(mvType);

          MVField mvField = m_mvRecord.getDuplicatedField(adiNumber, nodeDef.getName().getLocalName().toString());

          int numOfVMs = mvField.countValueMark();

          // Go get the cached typed value for this type.
          TypedValue typedVal = m_typedValuesByType.get(sdtType.getIntValue());
          if (typedVal == null)
          {
            typedVal = TypedValueFactory.typedValueFor(sdtType.getIntValue());
            m_typedValuesByType.put(sdtType.getIntValue(), typedVal);
          }

          // Render the element
          outputSequence.storeElement(nodeIndex++,
            null,
            m_nameTable.get(null, nodeDef.getName().getLocalName()),
            level + 1,
            m_elemAnnotation, false);

          // Process all value marks.
          //
          // Note: if nodeCount > 0 we only process one node and need to maintain the
          //       nodeIndex. Otherwise we process all value marks.
          int vmCount = 1;
          // With nodeCount set, only that one value mark is rendered, even when it exceeds this
          // field's own count. The do-while always emits at least one value element, even when
          // numOfVMs is 0. For example, numOfVMs 3 with nodeCount 0 visits 1, 2, 3 and stops when
          // vmCount reaches 4.
          if (nodeCount > 0)
          {
            vmCount = nodeCount;
          }
          boolean bDone = false;

          // Loop through the value marks; at least one is always rendered.
          do
          {
            outputSequence.storeElement(nodeIndex++,
              null,
              m_mvValueName,
              level + 2,
              m_elemAnnotation, false);

            int numOfSVMs = mvField.countSubValueMark(vmCount);

            // Process all sub value marks
            for (int svmCount = 1; svmCount <= numOfSVMs; svmCount++)
            {
              String content = mvField.getContent(adiNumber, vmCount, svmCount);

              boolean bConverted = true;
              // An empty sub-value of the short, integer or decimal codes is emitted as "0" and
              // counts as valid without being validated, so it gets the typed sub-value element
              // rather than the invalid one.
              if (content.length() == 0 &&
                (mvType.getType() == MVType.SHORT_TYPE ||
                  mvType.getType() == MVType.INT_TYPE ||
                  mvType.getType() == MVType.DECIMAL_TYPE))
              {
                content = "0"; // force it to be 0 when it is empty string for some type.
              }
              else
              {
                if (isDataTypeConvertible)
                {
                  // Writes the parsed value into the shared date, datetime or time holder, which
                  // storeText reads for this same sub-value; no other conversion may run in
                  // between.
                  bConverted = convertDataType(mvType, content);
                }
                else
                {
                  bConverted = validateDataType(mvType, content, typedVal);
                }
              }

              if (bConverted)
              {
                // as the value is valid, we need to attach the correct type annotation
                QName typeName = ndefToUse.getSchemaTypeName();
                SchemaType schemaType = m_basicTypes.get(typeName);
                m_elemAnnotation.setSchemaType(schemaType);
                m_elemAnnotation.setXSIType(typeName);
              }

              outputSequence.storeElement(nodeIndex++,
                null,
                bConverted ? m_mvSubValueName : m_mvInvalidName,
                level + 3,
                m_elemAnnotation, false);

              // The type annotates this sub-value alone: later elements go untyped again.
              m_elemAnnotation.setSchemaType(null);
              m_elemAnnotation.setXSIType(null);

              storeText(outputSequence, nodeIndex++, level + 4, mvType, content, bConverted);
            }
            if (nodeCount > 0)
            {
              // only process the requested value mark.
              bDone = true;
            }
            else if (++vmCount > numOfVMs)
            {
              bDone = true;
            }
          }
          while (!bDone);
        }
      }
    }

    return nodeIndex; // return the correct node index counter back to the caller.
  }

  /**
    * Gets the corresponding MV data type for a given schema type.
    *
    * @param sdtType - the schema type.
    * @return MVType -  the corresponding MV data type. By default it is a string type
    *                   unless it is a validatable type.
    */
  private MVType getMVDataType(SchemaType sdtType)
  {
    // See if the schema type can be converted to a data type.
    MVType mvType = MVConstants.XDMS_TO_MV_DATA_TYPE.get(sdtType);
    // If the converted data type is not defined, treat it as a String
    return mvType != null ? mvType : MVType.STRING;
  }

  /**
    * Converts a MV string to a XDMS schema type.
    *
    * @param mvDataType    - the MV data type.
    * @param content       - the MV string value to be converted.
    * @return boolean      - true if the conversion succeed, else false.
    */
  private boolean convertDataType(MVType mvDataType, String content) throws TLException
  {
    boolean bConverted;
    switch (mvDataType.getType())
    {
      case MVType.DATE_TYPE : // date
        bConverted = MVDataTypeConverter.toXSDate(content, m_toXSDate);
        break;
      case MVType.DATETIME_TYPE : // date time
        bConverted = MVDataTypeConverter.toXSDateTime(content, m_toXSDateTime);
        break;
      case MVType.TIME_TYPE : // time
        bConverted = MVDataTypeConverter.toXSTime(content, m_toXSTime);
        break;
      default :
        // Only the date, datetime and time codes are handled, so any type that
        // isDataTypeRequiredConvertion accepts must be one of these.
        throw new UnsupportedDataTypeException(mvDataType.toString());
    }

    return bConverted;
  }

  /**
    * Validates the given value string with the lexical format of the given schema type.
    *
    * @param mvDataType    - the MV data type to validate with.
    * @param content       - the MV string value to be converted.
    * @param typedVal      - the TypedValue instance to be used
    * @return boolean -  true if the validation succeed, else false.
    */
  private static boolean validateDataType(MVType mvDataType, String content, TypedValue typedVal)
  {
    boolean bValidated = false;

    switch (mvDataType.getType())
    {
      case MVType.SHORT_TYPE: // short
        bValidated = MVDataTypeConverter.validateShort(content);
        break;

      case MVType.INT_TYPE: // integer
        bValidated = MVDataTypeConverter.validateInteger(content);
        break;

      case MVType.DECIMAL_TYPE: // decimal
        bValidated = MVDataTypeConverter.validateDecimal(content);
        break;

      default: // validate it based on its schema type.
        // Set the string value in the typed value and check whether it is valid.
        typedVal.attach(content);
        bValidated = typedVal.validate(Context.getContext());
        break;
    }

    return bValidated;
  }

  /**
    * Stores the text node of a sub-value. Converted date, date time and time values
    * are stored in their converted form, everything else as the original content.
    *
    *  @param outputSequence
    *  @param nodeIndex       - the index of the current text node.
    *  @param level           - the level of the text node.
    *  @param mvDataType      - the MV data type of the content.
    *  @param content         - the original content string.
    *  @param bConverted      - whether the content was converted or validated successfully.
    */
  private void storeText(OutputSequence outputSequence,
                         int nodeIndex,
                         int level,
                         MVType mvDataType,
                         String content,
                         boolean bConverted) throws TLException
  {
    // The buffer is reused for every text node, so it must be emptied before each one.
    m_buffer.clear(); // empty it if required.
    if (bConverted)
    {
      // Use the converted value for the types that required a data type conversion.
      switch (mvDataType.getType())
      {
        case MVType.DATE_TYPE : // date
          // Valid only because convertDataType has just filled this holder for the same content.
          m_buffer.append(m_toXSDate);
          break;
        case MVType.DATETIME_TYPE : // date time
          m_buffer.append(m_toXSDateTime);
          break;
        case MVType.TIME_TYPE : // time
          m_buffer.append(m_toXSTime);
          break;
        default :
          m_buffer.append(content);
          break;
      }
    }
    else
    {
      // Failed values keep their raw text so the invalid element shows what was stored.
      m_buffer.append(content);
    }

    outputSequence.storeText(nodeIndex, m_buffer, level, true);
  }


  /**
    * Checks if the given ADI structure code is a controlling ADI of a group element.
    */
  public static boolean isControllingADI(String adiStructureCode)
  {
    // The code must be longer than its two-character prefix, so "C;" alone is false; the prefix
    // match ignores case.
    return (adiStructureCode != null && adiStructureCode.length() > 2 &&
      adiStructureCode.substring(0, 2).equalsIgnoreCase("C;"));
  }

  /**
    * Checks if the given ADI structure code is a dependent ADI of a group element.
    */
  public static boolean isDependentADI(String adiStructureCode)
  {
    return (adiStructureCode != null &&
      adiStructureCode.length() > 2 &&
      adiStructureCode.substring(0, 2).equalsIgnoreCase("D;"));
  }

  /**
    * Gets the Dependent ADIs of a group element.
    *
    * @return - an array of dependent ADIs.
    */
  public static int[] getDependentADIs(String adiStructureCode)
  {
    int[] dependentADIs = null;
    try
    {
      // Lets do a bit of simple parsing.
      if (adiStructureCode != null && adiStructureCode.length() > 2 &&
        adiStructureCode.substring(0, 2).equalsIgnoreCase("C;"))
      {
        // "C;5;7" yields [5, 7]. split drops trailing empty tokens, so "C;5;" yields [5], while
        // "C;;5" fails to parse and the whole result becomes null.
        String[] tokens = adiStructureCode.substring(2).split(";");

        dependentADIs = new int[tokens.length];

        for (int i = 0; i < tokens.length; i++)
        {
          dependentADIs[i] = Integer.parseInt(tokens[i]);
        }
      }
    }
    catch (NumberFormatException nfe)
    {
      dependentADIs = null;
    }
    return dependentADIs;
  }

  /**
    * Gets the controlling ADI of the group element.
    * If it is a Dependent ADI, this is the ADI that controls the dependent ADI.
    *
    * @return - the associated controlling ADI of a dependent ADI.
    *           0 if none is found.
    */
  public static int getControllingADI(String adiStructureCode)
  {
    int controllingADI = 0;
    try
    {
      // Lets do a bit of simple parsing.
      if (adiStructureCode != null && adiStructureCode.length() > 2 &&
        adiStructureCode.substring(0, 2).equalsIgnoreCase("D;"))
      {

        // "D;12" gives 12. Anything unparsable, such as "D;12;3", gives 0, which never equals a
        // non-zero controllingADI in a group pass.
        controllingADI = Integer.parseInt(adiStructureCode.substring(2));
      }
    }
    catch (NumberFormatException nfe)
    {
    }
    return controllingADI;
  }

  // Cache the XDate objects for performance.
  private final XSDateTime m_toXSDateTime;
  private final XSDate m_toXSDate;
  private final XSTime m_toXSTime;

  // Cache the basic types for performance.
  private final BasicTypes   m_basicTypes;


}
