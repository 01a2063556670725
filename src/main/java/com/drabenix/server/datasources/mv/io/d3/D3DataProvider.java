/*
 * Streams the records of one multivalue file to the query engine as documents, one per row.
 * initialize resolves the tagging names and the root element name. includeMetaNode then records
 * which attribute-owning node definitions a query needs, or flags that all of them are needed.
 * begin turns that set into a column list, builds a delimited query string, logs on to the account
 * and runs the query. Each call to next reads one row, splits the item id from the record and
 * renders it through MVDocumentRenderer. One scratch buffer and the per-attribute duplicate
 * tracker are shared across these steps, so the order of calls matters.
 */
package com.drabenix.server.datasources.mv.io.d3;

import com.drabenix.error.TLException;
import com.drabenix.error.server.NodeDefinitionNotFoundException;
import com.drabenix.error.xdmsds.AccountNameException;
import com.drabenix.error.xdmsds.LogonAccountErrorException;
import com.drabenix.error.xdmsds.MultidimDatabaseNextResultErrorException;
import com.drabenix.error.xdmsds.MultidimDatabaseQueryExecutingErrorException;
import com.drabenix.server.collections.Collection;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.server.dataobjects.mv.MVStorageData;
import com.drabenix.server.dataobjects.types.NodeTypeType;
import com.drabenix.server.datasources.mv.MVExceptionFactory;
import com.drabenix.server.datasources.mv.adi.ADIToNodeDefinition;
import com.drabenix.server.datasources.mv.io.AbstractMVProvider;
import com.drabenix.server.datasources.mv.io.MVStorageAnnotation;
import com.drabenix.server.datasources.mv.io.render.MVDocumentRenderer;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.datasources.mv.util.conn.MVConnectable;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.DocumentName;
import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.util.ArrayIterator;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.IntObjectMap;
import com.drabenix.util.MessageFormat;
import com.drabenix.util.Pair;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.locale.ResourceBundleFacade;
import com.drabenix.util.net.Severity;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.util.xml.SchemaType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyDefinition;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.event.Notifications;
import com.drabenix.xquery.event.dataobjects.types.Origin;
import com.drabenix.xquery.fulltext.model.FullTextModel;
import com.drabenix.xquery.io.InputSequenceProperties;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.io.QueryIOException;
import com.drabenix.xquery.io.QueryTerminatedException;
import com.drabenix.xquery.io.filter.Context;
import com.drabenix.xquery.io.filter.Node;
import com.drabenix.xquery.io.filter.NodeQueue;
import com.drabenix.xquery.streaming.StreamFilter;
import com.drabenix.xquery.streaming.filter.ContentTypeFilter;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVRecord;

import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Node pulls from the engine (requestMoreNodes and the other request methods) each advance the
 * result set by exactly one row through next.
 */
public final class D3DataProvider extends AbstractMVProvider {
   /**
    * Groups the needed node definitions by attribute number; both the selected column list and the
    * renderer read it.
    */
   private final ADIToNodeDefinition m_adiToNodeDefinition = new ADIToNodeDefinition();
   /**
    * Set when the root itself is requested; compileADIs then adds every element, and the renderer
    * receives the flag too.
    */
   private boolean m_includeAll = false;
   /**
    * Scratch buffer reused in sequence: the WITH clause in begin, then the column list, then each
    * row's record text and item name. Each use clears it first.
    */
   private final UnsyncStringBuffer m_reusedBuffer = new UnsyncStringBuffer();
   private final UnsyncStringBuffer m_columnTypeBuffer = new UnsyncStringBuffer();
   /**
    * Reports whether more rows may follow; each node request overwrites it with the result of
    * next.
    */
   private boolean m_isActive = true;
   private OutputSequence m_outputSequence = null;
   private QName m_mvValueName = null;
   private QName m_mvSubValueName = null;
   private QName m_mvInvalidName = null;
   private ExternalEntryId m_externalCollectionEntryId = null;
   private MVDocumentRenderer m_mvDocumentRenderer = null;
   /**
    * Set by targetDocument. It makes includeMetaNode and compileADIs do nothing, and
    * getQueryString keeps the earlier query text and only appends the item id.
    */
   private boolean m_isRetarget = false;
   private final UnsyncStringBuffer m_queryString = new UnsyncStringBuffer();
   private StreamFilter m_contentTypeFilter = null;
   /**
    * True once the query names a single item; next then treats an empty result as a missing
    * document.
    */
   private boolean m_isDocumentTarget = false;
   /**
    * Set by the first row read, so running out of rows after a hit is not reported as a missing
    * document.
    */
   private boolean m_documentExists = false;
   /**
    * Running total of milliseconds spent in successful begin and next calls.
    */
   private long m_timestamp = 0L;
   protected QName m_rootNodeName = null;
   /**
    * Maps each attribute number to the local names of its non-group leaves, in column order;
    * getSelectedColumns fills it and every MVRecord built in next reads it.
    */
   private IntObjectMap<List<String>> m_dupTracker = new IntObjectMap();
   /**
    * Limits error notifications to one per provider instance, shared by the failure paths in begin
    * and next.
    */
   private boolean m_isNotifiedOnError = false;
   /**
    * The three properties that getProperty can answer.
    */
   private static final PropertyDefinition[] PROPERTY_DEFINITIONS;

   public D3DataProvider() {
   }

   /**
    * Must run before includeMetaNode or begin, because the tagging names used by isTaggingName and
    * includeMetaNode stay null until it does.
    */
   public void initialize(QueryRuntime queryRuntime, LoadOptions loadOptions, MVStorageData mvStorageData, NodeDefinitionList nodeDefinitionList, MVConnectable mvConnectable, InternalEntryId internalEntryId, boolean isDocument, Collection collection) throws TLException {
      super.initialize(queryRuntime, loadOptions, mvStorageData, nodeDefinitionList, mvConnectable, internalEntryId, isDocument, collection);
      this.m_mvValueName = this.m_nameTable.getName(null, MVConstants.MV_VALUE_NAME);
      this.m_mvSubValueName = this.m_nameTable.getName(null, MVConstants.MV_SUB_VALUE_NAME);
      this.m_mvInvalidName = this.m_nameTable.getName(null, MVConstants.MV_INVALID_LOCAL_NAME);
      // Points at the collection only; next sets the document name on it for each row.
      this.m_externalCollectionEntryId = new ExternalEntryId(this.m_internalEntryId.getEntryIdOfCollection());
      this.m_adiToNodeDefinition.setNodeDefinitionList(this.m_nodeDefinitionList);
      // The root element of every rendered document is named after the file name content.
      this.m_rootNodeName = this.m_nameTable.get(null, this.m_storageData.getFileName().getContent());
   }

   /**
    * Maps a requested node number to the node definition that owns its attribute, so that
    * attribute is selected later.
    */
   public void includeMetaNode(QNameTable qnames, int parentNodeNumber, int nodeNumber) {
      if (!this.m_isRetarget) {
         try {
            // Parent 0 with node 0 or 1 is taken as a request for the whole document, which
            // switches to include-all instead of collecting single definitions.
            if (parentNodeNumber == 0 && nodeNumber <= 1) {
               this.m_includeAll = true;
            } else {
               NodeDefinition currentNodeDefinition = this.m_nodeDefinitionList.get(nodeNumber);
               NodeDefinition controllingNodeDef;
               // A value-tagging node carries no attribute of its own, so its direct parent is
               // recorded instead.
               if (currentNodeDefinition.getName().equals(this.m_mvValueName)) {
                  controllingNodeDef = this.m_nodeDefinitionList.get(currentNodeDefinition.getParentNodeNumber());
                  this.m_adiToNodeDefinition.add(controllingNodeDef);
               } else if (!currentNodeDefinition.getName().equals(this.m_mvSubValueName) && !currentNodeDefinition.getName().equals(this.m_mvInvalidName)) {
                  this.m_adiToNodeDefinition.add(currentNodeDefinition);
               } else {
                  // Sub-value and invalid tagging nodes sit two levels below the owning
                  // definition, so the grandparent is recorded.
                  controllingNodeDef = this.m_nodeDefinitionList.get(currentNodeDefinition.getParentNodeDefinition().getParentNodeDefinition().getNodeNumber());
                  this.m_adiToNodeDefinition.add(controllingNodeDef);
               }

               MVStorageAnnotation ann = (MVStorageAnnotation)currentNodeDefinition.getStorageAnnotation();
               // A group element also pulls in the controlling attribute whose local name matches
               // the group's controller, plus each dependent attribute whose controlling number
               // equals the group's attribute number. Only definitions already collected are
               // scanned.
               if (ann.isGroupElement()) {
                  String groupADI = ann.getAdiController();
                  int groupADINum = ann.getAdiNumber();
                  Iterator iterator = this.m_adiToNodeDefinition.getNodeDefinitionList().iterator();

                  while(iterator.hasNext()) {
                     NodeDefinition nodeDef = (NodeDefinition)iterator.next();
                     MVStorageAnnotation annotation = (MVStorageAnnotation)nodeDef.getStorageAnnotation();
                     if (!annotation.isGroupElement()) {
                        if (annotation.isControllingADI() && nodeDef.getLocalName().equals(groupADI)) {
                           this.m_adiToNodeDefinition.add(nodeDef);
                        }

                        if (annotation.isDependentADI() && annotation.getControllingADI() == groupADINum) {
                           this.m_adiToNodeDefinition.add(nodeDef);
                        }
                     }
                  }
               }
            }
         } catch (NodeDefinitionNotFoundException e) {
            // This is only an assertion, so with assertions disabled an unknown node number is
            // silently ignored.
            assert false : "Child node number not found: " + nodeNumber;
         }

      }
   }

   /**
    * Order matters here: compileADIs must finish before getQueryString builds the column list, and
    * the restrictions must be in m_reusedBuffer before getQueryString copies them.
    */
   public void begin(OutputSequence output) throws TLException {
      long time = System.currentTimeMillis();
      this.m_isDocumentTarget = false;
      this.m_documentExists = false;
      this.m_outputSequence = output;
      this.compileADIs();
      this.m_reusedBuffer.clear();
      String restrictions = this.m_mvRestrictions.getLexicalRestrictions();
      // With no lexical restrictions the restriction field of the query stays empty.
      if (restrictions != null && restrictions.length() > 0) {
         this.m_reusedBuffer.append(MVConstants.WITH_CLAUSE_TKN);
         this.m_reusedBuffer.append(restrictions);
      }

      FileName fileName = this.m_storageData.getFileName();
      // The connection is kept between calls and is only reopened after end has cleared it.
      if (this.m_mvConnection == null) {
         this.m_mvConnection = this.m_mvConnectable.getConnection(this.m_queryRuntime);
      }

      // The account and password come from the file name. Only when it names no account does the
      // connectable's default account supply both.
      String account = fileName.getAccountName();
      String accountPassword = MVEncryption.decryptAccountPassword(fileName);
      if (account == null || account.length() == 0) {
         DefaultAccount defaultAccount = this.m_mvConnectable.getDefaultAccount();
         if (defaultAccount != null) {
            account = defaultAccount.getContent();
            accountPassword = MVEncryption.decryptDefaultAccountPassword(defaultAccount);
         }
      }

      if (account != null && account.length() != 0) {
         boolean failed = false;

         try {
            // The query text is built before logon, so it is available for the error arguments if
            // execution fails.
            String queryString = this.getQueryString(fileName);
            this.m_mvConnection.logTo(account, accountPassword);

            try {
               // The result set is kept for next, which reads it one row per call.
               this.m_resultSet = this.m_mvConnection.createStatement().executeQuery(queryString);
               this.m_isActive = true;
            } catch (MVException e) {
               // Set only on failure: the finally block then closes the connection,
               // while a successful run leaves it open.
               failed = true;
               if (!this.m_isNotifiedOnError) {
                  this.m_isNotifiedOnError = true;
                  Properties connectProps = this.m_mvConnectable.getConnectionProperties();
                  List<Pair> entries = new ArrayList();
                  entries.add(new Pair("host", connectProps.getProperty("host")));
                  entries.add(new Pair("port", connectProps.getProperty("port")));
                  entries.add(new Pair("username", connectProps.getProperty("username")));
                  // Passwords are masked in the notification entries; host, port, user name,
                  // account and file are sent as they are.
                  entries.add(new Pair("password", "********"));
                  entries.add(new Pair("account", fileName.getAccountName()));
                  entries.add(new Pair("account-password", "********"));
                  entries.add(new Pair("file", fileName.getContent()));
                  Notifications.notify(Severity.ERROR, "mv", Origin.MULTIVALUE.toString(), this.m_externalCollectionEntryId.getDatabaseName().toString(), this.m_externalCollectionEntryId.getCollectionName().toString(), ResourceBundleFacade.getInstance().getValue("notification_mv_login_failure"), entries.toArray(new Pair[entries.size()]));
               }

               // The connectable is invalidated with the driver's error code before the wrapped
               // exception is thrown.
               this.m_mvConnectable.invalidate(e.getErrorCode());
               MultidimDatabaseQueryExecutingErrorException error = new MultidimDatabaseQueryExecutingErrorException(e);
               error.setArguments(queryString, fileName.getContent(), account);
               throw MVExceptionFactory.getInstance().create(e, error);
            }
         } catch (SQLException e) {
            failed = true;
            if (!this.m_isNotifiedOnError) {
               this.m_isNotifiedOnError = true;
               Properties connectProps = this.m_mvConnectable.getConnectionProperties();
               List<Pair> entries = new ArrayList();
               entries.add(new Pair("host", connectProps.getProperty("host")));
               entries.add(new Pair("port", connectProps.getProperty("port")));
               entries.add(new Pair("username", connectProps.getProperty("username")));
               entries.add(new Pair("password", "********"));
               entries.add(new Pair("account", fileName.getAccountName()));
               entries.add(new Pair("account-password", "********"));
               entries.add(new Pair("file", fileName.getContent()));
               Notifications.notify(Severity.ERROR, "mv", Origin.MULTIVALUE.toString(), this.m_externalCollectionEntryId.getDatabaseName().toString(), this.m_externalCollectionEntryId.getCollectionName().toString(), ResourceBundleFacade.getInstance().getValue("notification_mv_login_failure"), entries.toArray(new Pair[entries.size()]));
            }

            this.m_mvConnectable.invalidate(e.getErrorCode());
            LogonAccountErrorException error = new LogonAccountErrorException(e);
            error.setArguments(account);
            throw error;
         } finally {
            // A failed start closes the connection and drops the result set through end.
            if (failed) {
               this.end();
            }

         }

         // Skipped on any exception, so only successful starts add to the total.
         this.m_timestamp += System.currentTimeMillis() - time;
      } else {
         // Neither the file name nor a default account supplied a non-empty account name.
         throw new AccountNameException();
      }
   }

   public Iterator<PropertyDefinition> getProperties() {
      return new ArrayIterator(PROPERTY_DEFINITIONS);
   }

   /**
    * The property name is compared by reference, so callers must pass the same QName constants.
    * Any other name leaves the value unchanged.
    */
   public void getProperty(TypedValue value, QName name) {
      if (name == InputSequenceProperties.DOCUMENT_UNIQUE_ID) {
         // An empty or unset item id is reported as an empty value instead of an empty string.
         if (Strings.lengthOf(this.m_itemId) > 0) {
            value.attach(this.m_itemId);
         } else {
            value.makeEmpty();
         }
      } else if (name == InputSequenceProperties.ORIGINAL_CONTENT_TYPE) {
         value.attach(MVConstants.MV_XML_CONTENT_TYPE);
      } else if (name == FullTextModel.CUSTOM) {
         String customID = this.getCollection().getSemanticID();
         if (customID != null) {
            value.attach(customID);
         } else {
            value.makeEmpty();
         }
      }

   }

   public boolean next() throws TLException {
      long time = System.currentTimeMillis();
      FileName fileName = this.m_storageData.getFileName();

      boolean hasResult;
      try {
         // A null result set, either before begin or after end, just yields false.
         hasResult = this.m_resultSet != null && this.m_resultSet.next();
         if (hasResult) {
            this.m_documentExists = true;
            this.m_reusedBuffer.clear();
            // The row starts with the item id, followed by an attribute mark and the record.
            String row = this.m_resultSet.getCurrentRow();
            // The first attribute mark ends the item id. For example, a row "K1", mark, "a", mark,
            // "b" gives item "K1" and record text "a", mark, "b".
            int index = row.indexOf(MVConstants.ATTR_MARK);

            assert index > 0;

            String itemName = row.substring(0, index);
            // A closing attribute mark is appended after the record text, so the record example
            // above becomes "a", mark, "b", mark before parsing.
            this.m_reusedBuffer.append(row.substring(index + 1));
            this.m_reusedBuffer.append(MVConstants.ATTR_MARK);
            int[] adis = this.m_adiToNodeDefinition.getAdiNumbers();
            // MVRecord splits the text using the same attribute numbers and duplicate lists that
            // were used to build the column list.
            MVRecord mvRecord = new MVRecord(adis, this.m_reusedBuffer.toString(), this.m_dupTracker);
            this.m_reusedBuffer.clear();
            this.m_reusedBuffer.append(itemName);
            // An empty item name leaves the previous item id and document name in place.
            if (this.m_reusedBuffer.length() > 0) {
               this.m_itemId = this.encodeDocumentName(this.m_reusedBuffer);
               this.m_externalCollectionEntryId.setDocumentName(new DocumentName(this.m_externalCollectionEntryId.getCollectionName(), this.m_itemId));
            }

            CharArrayReference documentUri = this.m_externalCollectionEntryId.asURI();
            // A single renderer is created on the first row and reset with setNew for every later
            // row.
            if (this.m_mvDocumentRenderer == null) {
               this.m_mvDocumentRenderer = new MVDocumentRenderer(this.m_queryRuntime, this.m_adiToNodeDefinition, mvRecord, this.m_rootNodeName, documentUri, this, this.m_includeAll);
            } else {
               this.m_mvDocumentRenderer.setNew(this.m_adiToNodeDefinition, mvRecord, this.m_rootNodeName, documentUri, this);
            }

            this.setOutputRenderer(this.m_mvDocumentRenderer);
            this.render(this.m_outputSequence, 0);
         } else if (this.m_isDocumentTarget && !this.m_documentExists) {
            throw QueryIOException.uriNotLoaded(null, this.m_externalCollectionEntryId.asURI().toString() + "/" + this.m_itemId);
         }
      } catch (Exception e) {
         if (!this.m_isNotifiedOnError) {
            this.m_isNotifiedOnError = true;
            Properties connectProps = this.m_mvConnectable.getConnectionProperties();
            List<Pair> entries = new ArrayList();
            entries.add(new Pair("host", connectProps.getProperty("host")));
            entries.add(new Pair("port", connectProps.getProperty("port")));
            entries.add(new Pair("username", connectProps.getProperty("username")));
            entries.add(new Pair("password", "********"));
            entries.add(new Pair("account", fileName.getAccountName()));
            entries.add(new Pair("account-password", "********"));
            entries.add(new Pair("file", fileName.getContent()));
            String collectionUri = this.m_externalCollectionEntryId.getCollectionName().toString();

            try {
               // The collection name is URI-decoded for the message; if decoding fails, the
               // failure is only logged and no notification is sent.
               String message = MessageFormat.format(ResourceBundleFacade.getInstance().getValue("notification_mv_connection_failure"), new Object[]{URI.decode(collectionUri).toString()});
               Notifications.notify(Severity.ERROR, "mv", Origin.MULTIVALUE.toString(), this.m_externalCollectionEntryId.getDatabaseName().toString(), collectionUri, message, entries.toArray(new Pair[entries.size()]));
            } catch (MalformedURLException e1) {
               TraceLogMessage.error("Failed to notify error.", e1);
            }
         }

         MultidimDatabaseNextResultErrorException error = new MultidimDatabaseNextResultErrorException(e);
         error.setArguments(fileName.getContent(), fileName.getAccountName());
         throw error;
      }

      this.m_timestamp += System.currentTimeMillis() - time;
      return hasResult;
   }

   /**
    * After retargeting, the next begin reuses the existing column set and query text and appends
    * the new item id.
    */
   public void targetDocument(CharArrayReference itemId) throws TLException {
      super.targetDocument(itemId);
      this.m_isRetarget = true;
   }

   /**
    * Only the first call creates the filter; content types passed in later calls are ignored.
    */
   public void setContentTypeFilter(Set<CharArrayReference> contentTypes) {
      if (this.m_contentTypeFilter == null) {
         this.m_contentTypeFilter = new ContentTypeFilter(contentTypes);
      }

   }

   /**
    * Calling it again does nothing. Clearing the result set makes any later next return false.
    */
   public void end() throws TLException {
      if (this.m_mvConnection != null) {
         this.m_mvConnectable.closeConnection(this.m_queryRuntime, this.m_mvConnection);
         this.m_mvConnection = null;
         this.m_resultSet = null;
      }

   }

   /**
    * With no filter set, every document passes.
    */
   public boolean applyContentTypeFilter() throws TLException {
      return this.m_contentTypeFilter == null || this.m_contentTypeFilter.accepts(this.m_externalCollectionEntryId.asURI(), this);
   }

   /**
    * The queue, limit and context arguments are not used; one row is rendered per call, and false
    * from next marks the end.
    */
   public void requestMoreNodes(NodeQueue queue, int limit, Context context) throws QueryTerminatedException, TLException {
      this.m_isActive = this.next();
   }

   public void requestMoreContextNodes(NodeQueue queue, int limit) throws QueryTerminatedException, TLException {
      this.m_isActive = this.next();
   }

   public void waitUntilComplete(NodeQueue queue, Node n) throws QueryTerminatedException, TLException {
      this.m_isActive = this.next();
   }

   /**
    * Once production is complete, isActive reports false until the next node request calls next
    * again.
    */
   public void notifyProductionComplete() {
      this.m_isActive = false;
   }

   public boolean isActive() {
      return this.m_isActive;
   }

   /**
    * In include-all mode, adds every element definition below the root that is not a tagging node,
    * because only those own attributes.
    */
   private void compileADIs() {
      if (!this.m_isRetarget && this.m_includeAll) {
         Iterator iterator = this.m_nodeDefinitionList.iterator();

         while(true) {
            NodeDefinition nodeDef;
            do {
               do {
                  do {
                     if (!iterator.hasNext()) {
                        return;
                     }

                     nodeDef = (NodeDefinition)iterator.next();
                  } while(nodeDef.getNodeType() != NodeTypeType.ELEMENT);
               } while(nodeDef.getDepth() <= 0);
            } while(this.isTaggingName(nodeDef.getName()));

            this.m_adiToNodeDefinition.add(nodeDef);
         }
      }
   }

   private boolean isTaggingName(QName name) {
      return this.m_mvValueName.equals(name) || this.m_mvSubValueName.equals(name) || this.m_mvInvalidName.equals(name);
   }

   /**
    * Builds fields separated by attribute marks: the query marker, the document or query command,
    * the dictionary and file, the restrictions, an empty field, the column list and then the item
    * id when one is set.
    */
   private String getQueryString(FileName fileName) {
      if (!this.m_isRetarget) {
         this.m_queryString.clear();
         this.m_queryString.append(MVConstants.MVI_QUERY).append(MVConstants.ATTR_MARK);
         // The document command is chosen for any non-null item id, but the id itself is appended
         // only when it is non-empty.
         this.m_queryString.append(this.m_itemId != null ? MVConstants.DOC_CMD : MVConstants.QUERY_CMD);
         this.m_queryString.append(MVConstants.ATTR_MARK);
         this.m_queryString.append(fileName.getDictName());
         this.m_queryString.append(",");
         this.m_queryString.append(fileName.getContent()).append(MVConstants.ATTR_MARK);
         // m_reusedBuffer still holds the restrictions here, so it has to be appended before
         // getSelectedColumns clears it on the next line.
         this.m_queryString.append(this.m_reusedBuffer).append(MVConstants.ATTR_MARK);
         this.m_queryString.append(MVConstants.ATTR_MARK);
         this.m_queryString.append(this.getSelectedColumns()).append(MVConstants.ATTR_MARK);
      }

      if (this.m_itemId != null && this.m_itemId.length() > 0) {
         this.m_queryString.append(this.m_itemId);
         this.m_queryString.append(MVConstants.ATTR_MARK);
         this.m_isDocumentTarget = true;
      }

      return this.m_queryString.toString();
   }

   /**
    * Produces the column names separated by spaces, then a value mark, then the schema types in
    * the same order. For example, attribute 3 with leaves A and B gives names "A B ", the types of
    * A and B, and a tracker entry of 3 mapped to [A, B].
    */
   private String getSelectedColumns() {
      this.m_reusedBuffer.clear();
      this.m_columnTypeBuffer.clear();
      this.m_dupTracker.clear();
      int[] adis = this.m_adiToNodeDefinition.getAdiNumbers();
      if (adis != null && adis.length > 0) {
         for(int i = 0; i < adis.length; ++i) {
            int adi = adis[i];
            List<NodeDefinition> leaves = this.m_adiToNodeDefinition.getNodeDefinition(adi);
            // A list already stored for the attribute is reused and appended to within the same
            // pass.
            List<String> dups = this.m_dupTracker.get(adi);
            if (dups == null) {
               dups = new ArrayList();
               this.m_dupTracker.put(adi, dups);
            }

            Iterator leafIterator = leaves.iterator();

            while(leafIterator.hasNext()) {
               NodeDefinition def = (NodeDefinition)leafIterator.next();
               MVStorageAnnotation ann = (MVStorageAnnotation)def.getStorageAnnotation();
               if (!ann.isGroupElement()) {
                  // The position in this list matches the column's position among this attribute's
                  // columns, and MVRecord relies on that order.
                  dups.add(dups.size(), def.getName().getLocalName().toString());
                  // An explicit attribute name in the annotation takes priority over the element's
                  // local name.
                  if (ann.getAdiName() != null) {
                     this.m_reusedBuffer.append(ann.getAdiName());
                  } else {
                     this.m_reusedBuffer.append(def.getName().getLocalName());
                  }

                  this.m_reusedBuffer.append(' ');
                  SchemaType type = SchemaType.ANY_SIMPLE_TYPE;

                  try {
                     // The column type is taken from the sub-value child definition; if there is
                     // no such child, it falls back to anySimpleType.
                     NodeDefinition childDef = this.m_adiToNodeDefinition.getChildSubValueNodeDefinition(def);
                     type = childDef.getSchemaType();
                  } catch (NodeDefinitionNotFoundException e) {
                     type = SchemaType.ANY_SIMPLE_TYPE;
                  }

                  this.m_columnTypeBuffer.append(type).append(' ');
               }
            }
         }
      }

      // The value mark is appended even when no columns were selected, so the name and type parts
      // can always be told apart.
      this.m_reusedBuffer.append(MVConstants.VAL_MARK).append(this.m_columnTypeBuffer);
      return this.m_reusedBuffer.toString();
   }

   static {
      // Answered in the same order by getProperties.
      PROPERTY_DEFINITIONS = new PropertyDefinition[]{InputSequenceProperties.getPropertyDefinition(InputSequenceProperties.DOCUMENT_UNIQUE_ID), InputSequenceProperties.getPropertyDefinition(InputSequenceProperties.ORIGINAL_CONTENT_TYPE), InputSequenceProperties.getPropertyDefinition(FullTextModel.CUSTOM)};
   }
}
