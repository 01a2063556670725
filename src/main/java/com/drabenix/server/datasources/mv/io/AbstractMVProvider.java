package com.drabenix.server.datasources.mv.io;

import com.drabenix.error.TLException;
import com.drabenix.error.tlx.DocumentIdDoesNotExistException;
import com.drabenix.error.xdmsds.DocumentNameDecodeException;
import com.drabenix.error.xdmsds.DocumentNameEncodeException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.datasources.mv.io.render.DelegatingOutputRenderer;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.MVRestrictions;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.io.QueryTerminatedException;
import com.drabenix.xquery.io.filter.Context;
import com.drabenix.xquery.io.filter.Node;
import com.drabenix.xquery.io.filter.NodeQueue;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.ResultSet.MVResultSet;

import java.net.MalformedURLException;

/**
 * <p>
 * Implements common functionality for the MV providers.
 * </p>
 *
 */
public abstract class AbstractMVProvider extends DelegatingOutputRenderer implements MVProvider {

    //-------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------

    /**
     * Handle to current query runtime.
     */
    protected QueryRuntime          m_queryRuntime;

    /**
     * Handle to container for options used to load documents.
     */
    protected LoadOptions           m_loadOptions;

    /**
     * Handle to container for the storage data within a collection.
     */
    protected MVStorageData         m_storageData;

    /**
     * Handle to container for node definitions.
     */
    protected NodeDefinitionList    m_nodeDefinitionList;

    /**
     * Handle to container for MV connection credential information.
     */
    protected MVConnectable         m_mvConnectable;

    /**
     * Handle to internal entry ID representing this document.
     */
    protected InternalEntryId       m_internalEntryId;


    /**
     * Contains the item-id within the MV file to be read. This will also be the name of the document
     * in the collection that is returned.
     */
    protected String                m_itemId;


    /**
     * Handle to container for MV restrictions.
     */
    protected final MVRestrictions  m_mvRestrictions = new MVRestrictions();

    /**
     * Handle to current MV connection.
     */
    protected MVConnection          m_mvConnection;

    /**
     * Handle to current MV result set.
     */
    protected MVResultSet           m_resultSet = null;

    /**
     * Handle to the query engine's name table.
     */
    protected QNameTable            m_nameTable;

    /**
     * Handle to the Collection in which the MV object's document will be placed when
     * the document is committed
     */
    private Collection       m_collection;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------

    public AbstractMVProvider() {
        // There is no connection until a subclass opens one; m_resultSet likewise starts null.
        m_mvConnection = null;
    }

    //-------------------------------------------------------------------------
    // MVProvider interface method implementations
    //-------------------------------------------------------------------------

    @Override
    public void getProperty(
        final TypedValue typedValue,
        final QName qName) throws TLException {}

    public java.util.Iterator<com.drabenix.xml.io.PropertyDefinition> getProperties() {
        // Returns null rather than an empty iterator, so callers have to handle null.
        return null;
    }

    @Override
    public void initialize(
        final QueryRuntime queryRuntime,
        final LoadOptions loadOptions,
        final MVStorageData storageData,
        final NodeDefinitionList nodeDefinitionList,
        final MVConnectable mvConnectable,
        final InternalEntryId entryID,
        final boolean isDocument,
        final Collection collection) throws TLException {
        m_queryRuntime = queryRuntime;
        m_loadOptions = loadOptions;
        m_storageData = storageData;
        m_nodeDefinitionList = nodeDefinitionList;
        m_mvConnectable = mvConnectable;
        m_internalEntryId = entryID;
        // The item id exists only when a single document is loaded. Otherwise it stays null until
        // targetDocument sets it.
        m_itemId = (isDocument) ? decodeDocumentName(entryID.getDocumentId().getId()) : null;
        // Relies on m_queryRuntime being assigned above.
        m_nameTable = m_queryRuntime.getNameTable();
        m_collection = collection;
    }

    @Override
    public void includeMetaNode(
        final QNameTable nameTable,
        final int metaNodeType,
        final int queryOffset) {}

    @Override
    public void begin(final OutputSequence outputSequence) throws TLException {}

    @Override
    public boolean next() throws TLException {
        // By default the provider produces no items; subclasses that return rows override this.
        return false;
    }

    @Override
    public void end() throws TLException {}

    @Override
    public MVRestrictions getMVRestrictions() {
        return m_mvRestrictions;
    }

    @Override
    public void targetDocument(final CharArrayReference documentURI) throws TLException {
        try {
            // The URI is parsed only for its document id. That id is copied into the existing
            // entry id, so the rest of that entry id is kept.
            InternalEntryId internalEntryId = new InternalEntryId(documentURI.toString());
            m_internalEntryId.setDocumentId(internalEntryId.getDocumentId());
        } catch (MalformedURLException e) {
            // A malformed URI is reported as a missing document, with the URI as the argument.
            DocumentIdDoesNotExistException exception = new DocumentIdDoesNotExistException(e);
            exception.setArguments(documentURI.toString());
            throw exception;
        }
        String docId = m_internalEntryId.getDocumentId().getId();
        // A missing document id gives an empty item id here, whereas initialize leaves it null.
        m_itemId = (docId != null) ? decodeDocumentName(docId) : "";
    }

    @Override
    public void setContentTypeFilter(final java.util.Set<CharArrayReference> contentTypes) {}

    @Override
    public boolean applyContentTypeFilter() throws TLException {
        // By default every content type is accepted; the set passed to setContentTypeFilter is
        // ignored.
        return true;
    }

    public boolean isSynchronous() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    public void reset() {}

    public void requestMoreNodes(
        final NodeQueue nodeQueue,
        final int nodesRequested,
        final Context context) throws QueryTerminatedException, TLException {}

    public void requestMoreContextNodes(
        final NodeQueue nodeQueue,
        final int nodesRequested) throws QueryTerminatedException, TLException {}

    public void waitUntilComplete(
        final NodeQueue nodeQueue,
        final Node node) throws QueryTerminatedException, TLException {}

    public void moreNodesProduced(
        final NodeQueue nodeQueue, final boolean nodesAvailable) throws TLException {}


    public void notifyProductionComplete() {}

    /**
     * Fully encodes a document name, additionally escaping the # character.
     */
    protected String encodeDocumentName(CharArrayReference documentName) throws DocumentNameEncodeException {

        // replaceAll takes a regular expression, so UNENCODED_POUND is matched as a pattern.
        // decodeDocumentName reverses the "%23" step.
        return URI.encodeFully(documentName).toString().replaceAll(MVConstants.UNENCODED_POUND, MVConstants.ENCODED_POUND);
    }

    protected String decodeDocumentName(String documentName) throws DocumentNameDecodeException {
        // decode the document name and restore any # characters
        try {
            // Any "%23" is turned back into the unencoded pound form before decoding, so a literal
            // "%23" (encoded "%2523") is kept.
            return URI.decode(documentName.replaceAll(MVConstants.ENCODED_POUND, MVConstants.UNENCODED_POUND)).toString();

        } catch (MalformedURLException e) {
            DocumentNameDecodeException exception = new DocumentNameDecodeException(e);
            // The undecodable name is attached as the exception argument.
            exception.setArguments(documentName);
            throw exception;
        }

    }

    /**
     * Gets the collection in which this provider's document will be placed.
     * 
     * @return the collection for this provider instance
     */
    protected final Collection getCollection() {
        return m_collection;
    }


}
