/*
 * Presents one MV collection, or one document in it, to the XQuery engine as a queriable source.
 * The two load methods and targetDocument each build an MVInputSequence over the stored
 * collection, differing only in the entry id and document flag. Feature checks read a static bit
 * vector of supported predicate and statistics features. discover returns the object itself as its
 * collection statistics, where only the document count is delegated to the collection's MV data
 * source.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.error.TLException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.datasources.mv.MVCollectionDataSource;
import com.drabenix.server.entryid.EntryId;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.DocumentId;
import com.drabenix.server.names.Id;
import com.drabenix.util.BitVector;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.AbstractQueriable;
import com.drabenix.xquery.ContentType;
import com.drabenix.xquery.DocumentStatus;
import com.drabenix.xquery.ExecutionContext;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueriableProperties;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryFeatureSupport;
import com.drabenix.xquery.XQueryFeatures;
import com.drabenix.xquery.common.QueryTargetOptions;
import com.drabenix.xquery.common.SchemaDefinition;
import com.drabenix.xquery.framework.CollectionStatistics;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.io.cursor.RandomAccessCursor;
import com.drabenix.xquery.operator.Operator;

public class MVQueriable
	extends AbstractQueriable
	implements CollectionStatistics
{
    private final Collection m_collection;

    /**
     * Set at construction and used by both loads, so loadCollection and loadDocument read the same
     * entry and differ only in the document flag passed on.
     */
    private final InternalEntryId m_internalEntryId;


	public MVQueriable(Collection collection, InternalEntryId entryId)
	{
		m_collection = collection;
        m_internalEntryId = entryId;
	}

	public InputSequence
		loadCollection(
			QueryRuntime runtime, 
			LoadOptions loadOptions)
		throws TLException
    {
        return load(runtime, loadOptions, m_internalEntryId, false);
    }

	public InputSequence
		loadDocument(
			QueryRuntime runtime, 
			LoadOptions loadOptions) 
		throws TLException
    {
        return load(runtime, loadOptions, m_internalEntryId, true);
    }

    public int
	    getVersion()
	{
		return 1;
	}

    public CharArrayReference
        getURI()
    {
        return EntryId.swap(m_internalEntryId).asURI();
    }

	public SchemaDefinition
		getSchemaDefinition()
	{
		return new MVSchemaDefinition(m_collection.getNodeDefinitionList());
	}

	public DocumentStatus
		documentExists(
			QueryRuntime runtime,
			CharArrayReference documentName) 
		throws TLException
	{
		// Reports every name as unavailable, without using the runtime or the name.
		return DocumentStatus.DOCUMENT_NOT_AVAILABLE;
	}
	
	public XQueryFeatureSupport
		isFeatureSupported(
			QName probe,
			QName feature,
			Object parameter)
	{
		// Four cases: no probe grades the feature alone, at most partially; a
		// streaming-content-type probe with AUTO is fully supported; no feature grades the probe
		// alone, fully; otherwise both must be set and support is only partial. For example, probe
		// null with feature ORDERING gives PARTIAL_SUPPORT, while probe ORDERING with feature null
		// gives FULL_SUPPORT. When probe is null, feature must not be null.
		XQueryFeatureSupport result;

		if (probe == null) {
			if (SUPPORTED_FEATURES.test(feature.getUniqueId())) {
				result = XQueryFeatureSupport.PARTIAL_SUPPORT;
			}
			else {
				result = XQueryFeatureSupport.NO_SUPPORT;
			}
		}
		else if (probe == XQueryFeatures.STREAMING_CONTENT_TYPE &&
					parameter != null &&
					parameter.equals(ContentType.AUTO)) {
			result = XQueryFeatureSupport.FULL_SUPPORT;
		}
		else if (feature == null) {
			if (SUPPORTED_FEATURES.test(probe.getUniqueId())) {
				result = XQueryFeatureSupport.FULL_SUPPORT;
			}
			else {
				result = XQueryFeatureSupport.NO_SUPPORT;
			}
		}
		else {
			if (SUPPORTED_FEATURES.test(probe.getUniqueId()) &&
				SUPPORTED_FEATURES.test(feature.getUniqueId())) {
				result = XQueryFeatureSupport.PARTIAL_SUPPORT;
			}
			else {
				result = XQueryFeatureSupport.NO_SUPPORT;
			}
		}

		return result;
	}

	public Object
		discover(QName feature)
		throws TLException
	{
		Object result;

		// This is an identity comparison, so the constant itself must be passed; the object
		// returned is this instance, which implements CollectionStatistics.
		if (feature == XQueryFeatures.COLLECTION_STATISTICS) {
			result = this;
		}
		else {
			result = null;
		}

		return result;
	}

	public boolean
		isDocument(QueryRuntime runtime)
	{
        Id id = m_internalEntryId.getDocumentId();
        
        // A null id and the NO_ID marker both mean the entry names the whole collection, and
        // isCollection is just the negation of this.
        return (id != null && !Id.NO_ID.equals(id));
	}

	public boolean
		isCollection(QueryRuntime runtime)
	{
        return !isDocument(runtime);
	}

	public Queriable
		refresh(
			QueryRuntime runtime, 
			ExecutionContext context) 
		throws TLException
	{
		// All fields are final and nothing depends on the context, so the same instance is
		// returned.
		return this;
	}
	
	public InputSequence
		targetDocument(
			QueryRuntime runtime, 
			InputSequence input, 
			CharArrayReference documentName, 
			QueryTargetOptions targetOptions) 
		throws TLException
	{
        ExternalEntryId eid = new ExternalEntryId(runtime, documentName);
        
        String eidName = eid.getDocumentName().getName();

        // Only the document name is taken from the given name. The id is rebuilt on this
        // collection's id, so a name that points at another collection still resolves inside this
        // one.
        InternalEntryId iid = new InternalEntryId(m_collection.getCollectionId());

        iid.setDocumentId(new DocumentId(m_collection.getCollectionId(), eidName));

        // An existing input is reset and moved to the new document; the cast means it must be a
        // RandomAccessCursor. Without one, a document-mode sequence with default load options is
        // built.
        if (input != null) {
            input.reset();
			((RandomAccessCursor)input).targetDocument(iid.asURI());
		}
		else {
			input = 
				new MVInputSequence(
						runtime,
						LoadOptions.DEFAULT,
						iid,
						true,
						m_collection);
		}

		return input;
	}

	/**
	 * Lookup a property
	 *
	 * @param value receives the property value
	 * @param name a qualified name
	 */
	public void
		getProperty(
			QueryRuntime runtime, 
			TypedValue value, 
			QName name) 
		throws TLException
	{
		// The basis URI is answered with a fixed value; all other names fall back to the base
		// class.
		if (name == QueriableProperties.BASIS_URI) {
			value.attach("tig:///");
		}
		else {
			super.getProperty(runtime, value, name);
		}
	}
	
	public long
		getDocumentCount(
			QueryRuntime runtime, 
			boolean distinct) 
		throws TLException
	{
		// Assumes the collection's data source is an MVCollectionDataSource; the distinct flag is
		// passed straight through to it.
		return ((MVCollectionDataSource)m_collection.
								getCollectionDataSource()).
								documentCount(runtime, distinct);
	}
	
    public long
		getNodeCount(
				QueryRuntime runtime,
				int metaNodeHandle)
		throws TLException
    {
		// Nothing is counted here: zero is returned for any handle, as getMatchCount and
		// getLastUpdateTime also do for their inputs.
		return 0;
	}
		    
    public long
		getMatchCount(
				QueryRuntime runtime,
				int metaNodeHandle,
				Operator operator,
				TypedValue[] values)
		throws TLException
	{
		return 0;
	}

	public long
		getLastUpdateTime(
			QueryRuntime runtime) 
		throws TLException
	{
		return 0;
	}
	
    private InputSequence
    	load(
    		QueryRuntime runtime, 
    		LoadOptions options, 
    		InternalEntryId entryId, 
    		boolean isDocument) 
    	throws TLException
    {
        return new MVInputSequence(runtime, options, entryId, isDocument, m_collection);
    }
	
	/**
	 * Indexed by each feature QName's unique id; it is filled once in the static initializer below
	 * and only read after that.
	 */
	private static final BitVector SUPPORTED_FEATURES = new BitVector();
	
	static {

		//
		//	These are the supported predicate types.
		//
		SUPPORTED_FEATURES.set(XQueryFeatures.SIMPLE_RESTRICTION.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.PROPERTY_RESTRICTION.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.DATE_COMPARISON.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.STRING_COMPARISON.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.DATETIME_COMPARISON.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.DECIMAL_COMPARISON.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.INTEGER_COMPARISON.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.TIME_COMPARISON.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.ORDERING.getUniqueId());

		//
		//	Three kinds of different statistics are supported.
		//
		SUPPORTED_FEATURES.set(XQueryFeatures.COLLECTION_STATISTICS.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.DOCUMENT_COUNT.getUniqueId());
		SUPPORTED_FEATURES.set(XQueryFeatures.DESCRIPTOR_PROPERTY.getUniqueId());
	}
}
