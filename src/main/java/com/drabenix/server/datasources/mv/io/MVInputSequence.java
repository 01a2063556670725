/*
 * Exposes the documents of a multivalue file as an XQuery input sequence, as a thin shell over a
 * ProxiedIOSequence that is driven by an MVProvider. Both are built in the constructor and share
 * the collection's node definition list. Navigation, loading, storing and node access are
 * forwarded to the proxied sequence, while the provider is called in step with it at start, end
 * and meta-node inclusion. Restrictions pushed down from the query become MVRestriction entries or
 * a content-type filter held by the provider. Order, distinct, existential and binary restrictions
 * are accepted but ignored, and only targetDocument is supported among the cursor calls.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.error.TLException;
import com.drabenix.error.server.NodeDefinitionNotFoundException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.dataobjects.types.NodeTypeType;
import com.drabenix.server.datasources.mv.MVCollectionDataSource;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.MVRestriction;
import com.drabenix.server.datasources.mv.util.datatype.MVDataTypeConverter;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.ChainedIterator;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.SingletonIterator;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.util.xml.SchemaType;
import com.drabenix.xml.io.DelegatingOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyDefinition;
import com.drabenix.xml.parser.semtex.NullOutputSequence;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.UniqueId;
import com.drabenix.xml.types.XSQName;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.common.MetaNode;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.fulltext.model.FullTextModel;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputSequenceProperties;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.io.NodeIterator;
import com.drabenix.xquery.io.ProxiedIOSequence;
import com.drabenix.xquery.io.ProxySequence;
import com.drabenix.xquery.io.RawOutputSequence;
import com.drabenix.xquery.io.cursor.RandomAccessCursor;
import com.drabenix.xquery.io.cursor.UniqueIdSet;
import com.drabenix.xquery.io.pushdown.BinaryRestriction;
import com.drabenix.xquery.io.pushdown.ExistentialRestriction;
import com.drabenix.xquery.io.pushdown.FieldSet;
import com.drabenix.xquery.io.pushdown.Orderable;
import com.drabenix.xquery.io.pushdown.PropertyRestriction;
import com.drabenix.xquery.io.pushdown.Restrictable;
import com.drabenix.xquery.io.pushdown.SimpleRestriction;
import com.drabenix.xquery.tlx.TLXOperator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The output side delegates to the NullOutputSequence singleton, so only the input interfaces
 * carry behaviour here.
 */
public class MVInputSequence extends DelegatingOutputSequence implements ProxySequence, com.drabenix.xquery.io.Iterable, Restrictable, Orderable, RandomAccessCursor
{
	private final ProxiedIOSequence m_proxiedIOSequence;
	private final MVProvider m_provider;
	private final QueryRuntime m_queryRuntime;
	private final InternalEntryId m_internalEntryId;
    private final NodeDefinitionList m_nodeDefinitionList;
    /**
     * Stays null until the first ORIGINAL_CONTENT_TYPE property restriction arrives; later
     * restrictions narrow it by intersection.
     */
    private Set<CharArrayReference> m_allowableContentTypes;
    private final Collection m_collection;

	public MVInputSequence(QueryRuntime queryRuntime, LoadOptions loadOptions, InternalEntryId internalEntryId, boolean isDocument, Collection collection) throws TLException
	{
		super(NullOutputSequence.getInstance());
		
		m_queryRuntime = queryRuntime;
		m_internalEntryId = internalEntryId;
        m_nodeDefinitionList = collection.getNodeDefinitionList();
        m_collection = collection;
		// The provider must be initialized before the ProxiedIOSequence is built, because the
		// proxied sequence is handed this provider as its data source.
		m_provider = MVProviderFactory.newProvider(MVConstants.MVVendorEnum.D3);
		m_provider.initialize(queryRuntime, loadOptions, (MVStorageData)collection.getStorageData(), m_nodeDefinitionList, ((MVCollectionDataSource)collection.getCollectionDataSource()).getConnectable(), internalEntryId, isDocument, collection);
		m_proxiedIOSequence = new ProxiedIOSequence(queryRuntime, m_provider, new MVSchemaDefinition(collection.getNodeDefinitionList()), 2);
	}
	
	public void getDocumentURI(XSString out) throws TLException 
	{
		m_proxiedIOSequence.getDocumentURI(out);
	}

	public void create(String uriString, int entryPointType, int docType, boolean forClearAll) throws TLException 
	{
		m_proxiedIOSequence.create(uriString, entryPointType, docType, forClearAll);
	}

	public void includeMetaNode(int factoryIndex, int output) throws TLException 
	{
		// The provider is told first so that it can produce the meta node before the proxied
		// sequence starts expecting it.
		m_provider.includeMetaNode(m_queryRuntime.getNameTable(), factoryIndex, output);
		m_proxiedIOSequence.includeMetaNode(factoryIndex, output);
	}

	public InputSequence load(String uriString, int entryPointType, int docType, boolean forClearAll, boolean persistent) throws TLException 
	{
		return m_proxiedIOSequence.load(uriString, entryPointType, docType, forClearAll, persistent);
	}

	public void start() throws TLException 
	{
		// The provider begins before the proxied sequence starts, and it receives the proxied
		// sequence itself.
		m_provider.begin(m_proxiedIOSequence);
		m_proxiedIOSequence.start();
	}	

	public boolean hasNext() throws TLException 
	{
		// When the content-type filter check returns false, the proxied sequence is not asked and
		// is not advanced.
		return m_provider.applyContentTypeFilter() && m_proxiedIOSequence.hasNext();
	}

	public boolean next() throws TLException 
	{
		return m_provider.applyContentTypeFilter() && m_proxiedIOSequence.next();
	}

	public void storeAll(OutputSequence out, int options) throws TLException 
	{
		m_proxiedIOSequence.storeAll(out, options);
	}

	public void storeAsBinary(RawOutputSequence out) throws TLException 
	{
		m_proxiedIOSequence.storeAsBinary(out);
	}

	public void end() throws TLException 
	{
		// Shutdown runs in the reverse order of start, so the proxied sequence finishes before the
		// provider is ended.
		m_proxiedIOSequence.end();
		m_provider.end();
	}
	
	public void reset() throws TLException 
	{
		m_proxiedIOSequence.reset();
	}

	public UniqueId getUniqueId() throws TLException 
	{
		return m_proxiedIOSequence.getUniqueId();
	}

	public boolean isEmpty() throws TLException 
	{
		return m_proxiedIOSequence.isEmpty();
	}
	
	public void getProperty (TypedValue typedValue, QName propertyName) throws TLException
	{
		// Properties are matched by reference to the shared QName constants, not by equality.
		if (propertyName == InputSequenceProperties.DOCUMENT_UNIQUE_ID)
		{
			m_provider.getProperty(typedValue, propertyName);
		}
        else if (propertyName == FullTextModel.CUSTOM)
        {
            String semanticID = m_collection.getSemanticID();

            // With no semantic ID, the value is emptied so that the fallback below asks the
            // proxied sequence instead.
            if (semanticID != null)
            {
                typedValue.attach(semanticID);
            }
            else
            {
                typedValue.makeEmpty();
            }
        }
		
		// For any other property name, the proxied sequence is consulted only if typedValue
		// arrives empty from the caller.
		if (typedValue.isEmpty())
		{
			// perhaps the property can be evaluated by the proxied sequence
			m_proxiedIOSequence.getProperty(typedValue, propertyName);
		}
	}
	
	public Object discover(QName extensionName, QName propertyName)
	{
		return m_proxiedIOSequence.discover(extensionName, propertyName);
	}
	
	public void getNodeKind(XSString out) throws TLException 
	{
		m_proxiedIOSequence.getNodeKind(out);
	}

	public void getNodeName(XSQName out) throws TLException 
	{
		m_proxiedIOSequence.getNodeName(out);
	}

	public ItemType getItemType() throws TLException 
	{
		return m_proxiedIOSequence.getItemType();
	}

	public int getDepth() 
	{
		return m_proxiedIOSequence.getDepth();
	}
	
	public TypedValue getTypedValue () throws TLException
	{
		return m_proxiedIOSequence.getTypedValue();
	}

	public boolean isAtomic() 
	{
		return false;
	}

	public void useIteration(boolean value) throws TLException 
	{
		m_proxiedIOSequence.useIteration(value);
	}
	
	public NodeIterator getIterator()
	{
		return m_proxiedIOSequence.getIterator();
	}

	// Restrictable
	
	public void distinct() throws TLException 
	{
		// ignore
	}

	public void exists(int documentId, ExistentialRestriction existentialRestriction) throws TLException 
	{
		// ignore
	}

	public void empty(int documentId, ExistentialRestriction existentialRestriction) throws TLException 
	{
		// ignore
	}

	/**
	 * Turns a simple comparison on an element into an MVRestriction keyed by the field's node
	 * definition. When the left-hand node has no element definition under its parent, the
	 * restriction is silently dropped. A restriction on <value> or <invalid> is redirected to the
	 * enclosing field. A value is converted to MV format only for <value> restrictions and for
	 * fields with a positive ADI number.
	 */
	public void restrict(int documentId, SimpleRestriction simpleRestriction) throws TLException 
	{
		short operator = TLXOperator.convert(simpleRestriction.getOperator());
		MetaNode lhs = simpleRestriction.getLeftHandSide().getSingleNode();
		NodeDefinition nodeDefinition = m_nodeDefinitionList.get(lhs.getName(), lhs.getParent().getHandle(), NodeTypeType.ELEMENT, null);
		// Falls back to a fresh table when the runtime has none, so the name lookups below still
		// yield QNames.
		QNameTable nameTable = (m_queryRuntime.getNameTable() != null) ? m_queryRuntime.getNameTable() : new QNameTable();
        boolean convert = false;
        if (nodeDefinition != null)
        {
	        String value = simpleRestriction.getRightHandSide().toString();
            QName valueQName = nameTable.get(null, MVConstants.MV_VALUE_NAME);
            QName invalidQName = nameTable.get(null, MVConstants.MV_INVALID_LOCAL_NAME);
            // Captured before any redirect to the parent, so a <value> restriction converts with
            // the <value> node's own schema type.
            SchemaType schemaType = nodeDefinition.getSchemaType();
            
            // determine field number and data type
            if (nodeDefinition.getName().equals(valueQName))   // we must be looking at a <value> restriction
            {
              	nodeDefinition = nodeDefinition.getParentNodeDefinition();
                convert = true;
            }
            else if (nodeDefinition.getName().equals(invalidQName)) // we must be looking at an <invalid> restriction
            {
              	// An <invalid> restriction targets the parent field, but its value is passed
              	// through unconverted.
              	nodeDefinition = nodeDefinition.getParentNodeDefinition();
            }
            else
            {
    	        MVStorageAnnotation mvStorageAnnotation = (MVStorageAnnotation)nodeDefinition.getStorageAnnotation();
                // Fields with ADI number 0 skip this branch, so their value is used as given.
                if (mvStorageAnnotation.getAdiNumber() > 0)  // we must be looking at a restriction of form <ADI>value</ADI>
                {
                    NodeDefinition valueDefinition = null;
                    List<NodeDefinition> children = m_nodeDefinitionList.getImmediateChildrenNodeDefinitions(nodeDefinition);
                    
                    for (NodeDefinition child : children)
                    {
                        if (child.getName().getLocalName().equals(MVConstants.MV_VALUE_NAME))
                        {
                            valueDefinition = child;
                            break;
                        }
                    }
                    
                    if (valueDefinition == null)
                    {
                        throw new NodeDefinitionNotFoundException("expected <value> element child not found");
                    }
                    
                    // The field element itself carries no useful type, so the type of its <value>
                    // child drives the conversion.
                    schemaType = valueDefinition.getSchemaType();
                    convert = true;
                }
            }
            
            // reformat value if an ADI value restriction
            if (nodeDefinition != null)
            {
                value = convert ? MVDataTypeConverter.convertToMVDataType(schemaType, value) : value;
                m_provider.getMVRestrictions().addRestriction(new MVRestriction(documentId, nodeDefinition, value, operator));
            }
        }
	}

	/**
	 * Only ORIGINAL_CONTENT_TYPE restrictions are used; restrictions on other properties are
	 * ignored. Example: a first restriction to {a, b} followed by one to {b, c} leaves the allowed
	 * set as {b}.
	 */
	public void restrict(int documentId, PropertyRestriction propertyRestriction) throws TLException 
	{
		if (propertyRestriction.getPropertyName() == InputSequenceProperties.ORIGINAL_CONTENT_TYPE)
		{
			int valueCount = propertyRestriction.getValueCount();
			
			if (m_allowableContentTypes != null)
			{			
				// intersect the allowable content types with the allowable content types of the property restriction
				Set<CharArrayReference> contentTypes = new HashSet<CharArrayReference>();
				
				for (int valueIndex = 0; valueIndex < valueCount; valueIndex++)
				{
					// Each right-hand value is cast to CharArrayReference, so values of any other
					// type fail here with a ClassCastException.
					contentTypes.add((CharArrayReference)propertyRestriction.getRightHandSide(valueIndex));
				}
				
				// form the intersection, which again, becomes our allowable content type set
				m_allowableContentTypes.retainAll(contentTypes);
			}
			else
			{			
				m_allowableContentTypes = new HashSet<CharArrayReference>();
				
				for (int valueIndex = 0; valueIndex < valueCount; valueIndex++)
				{
					m_allowableContentTypes.add((CharArrayReference)propertyRestriction.getRightHandSide(valueIndex));
				}
				
				// The filter is handed to the provider only when the set is first created; later
				// restrictions narrow that same set object in place.
				m_provider.setContentTypeFilter(m_allowableContentTypes); 
			}
		}
	}

	public void restrict(int documentId, BinaryRestriction binaryRestriction) throws TLException 
	{
		// ignore
	}

	// RandomAccessCursor 
	
	public void openCursor() throws TLException 
	{
		throw new UnsupportedOperationException("MVInputSequence.openCursor()");
	}

	public void resetCursor() throws TLException 
	{
		throw new UnsupportedOperationException("MVInputSequence.resetCursor()");
	}

	public void target(UniqueIdSet uniqueSet) throws TLException 
	{
		throw new UnsupportedOperationException("MVInputSequence.target(UniqueSet)");
	}
	
	public void targetDocument(CharArrayReference targetDocumentUri) throws TLException 
	{
		// The only cursor operation that does anything; it passes the target document URI to the
		// provider.
		m_provider.targetDocument(targetDocumentUri);
	}

	public void target(String[] keys, int index, int length) throws TLException 
	{
		// ignore
	}

	// Orderable
    
	public void order(FieldSet fields, boolean secondary, boolean ascending, boolean force) throws TLException 
	{
		// ignore
	}	
	
    /**
     * Resolved once for the class and reported first by getProperties.
     */
    private static final PropertyDefinition CUSTOM = InputSequenceProperties.getPropertyDefinition(FullTextModel.CUSTOM);

    public Iterator<PropertyDefinition> getProperties()
    {
        // The CUSTOM property is listed ahead of everything the proxied sequence reports.
        return new ChainedIterator(new SingletonIterator(CUSTOM), new Iterator[]{m_proxiedIOSequence.getProperties()});
    }
}
