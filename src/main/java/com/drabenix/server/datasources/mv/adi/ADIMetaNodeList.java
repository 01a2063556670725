package com.drabenix.server.datasources.mv.adi;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.AccountNameException;
import com.drabenix.error.xdmsds.ListAdisErrorException;
import com.drabenix.error.xdmsds.LogonAccountErrorException;
import com.drabenix.server.dataobjects.mv.DefaultAccount;
import com.drabenix.server.dataobjects.mv.FileName;
import com.drabenix.server.dataobjects.mv.Include;
import com.drabenix.server.dataobjects.mv.MVFieldNames;
import com.drabenix.server.datasources.mv.MVExceptionFactory;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.xml.types.XSNCName;
import com.drabenix.xquery.QueryRuntime;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.MVConstants;
import com.bramemex.mvapi.MVStatement;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * This  class represents a ADINodeList Collection associated
 * with a UniVerse file under a specific account
    
 */
public class ADIMetaNodeList {
    /**
       Constructs an empty ADIMetaStructure structure with default file name and field names.
       @param _mvConnection Multivalue server connection.
     */
    protected ADIMetaNodeList(MVConnection _mvConnection) {
        m_mvConnection = _mvConnection;
        m_mvFileName = new FileName();
        m_mvFieldNames = new MVFieldNames();
        m_adiNodes = new LinkedList<ADIMetaNode>();
        m_accountName = null;
        m_accountPassword = null;
        m_autoAlias = false;
        m_aliasBuilder = null;
        m_aliases = new Hashtable<String, ADIMetaNode>();
    }

    public ADIMetaNodeList(QueryRuntime runtime, MVConnection _mvConnection, FileName mvFileName,
                           MVFieldNames mvFieldNames) throws TLException {
        this(runtime, _mvConnection, mvFileName, mvFieldNames, null, false);
    }

    public ADIMetaNodeList(QueryRuntime runtime, MVConnection _mvConnection, FileName mvFileName,
                           MVFieldNames mvFieldNames, DefaultAccount defaultAccount,
                           Boolean autoAlias) throws TLException {
        m_mvConnection = _mvConnection;
        m_mvFileName = mvFileName;
        m_mvFieldNames = mvFieldNames;

        m_adiNodes = new LinkedList<ADIMetaNode>();
        m_accountName = null;
        m_accountPassword = null;
        m_autoAlias = autoAlias;
        m_aliasBuilder = null;
        m_aliases = new Hashtable<String, ADIMetaNode>();

        String name  = m_mvFileName.getAccountName();
        String passwd = MVEncryption.decryptAccountPassword(m_mvFileName);

        /* If the account name is missing in the filename element, then we try
         * to get it from the default account element */
        if ((null == name || 0 == name.length())
            && null != defaultAccount) {
            name = defaultAccount.getContent();
            passwd = MVEncryption.decryptDefaultAccountPassword(defaultAccount);
        }

        if (null == name || 0 == name.length()) {
            throw new AccountNameException();
        }

        m_accountName = name;
        m_accountPassword = passwd;

        Include[] includes = null;
        String[] excludes = null;

        if (null != m_mvFieldNames) {
            includes = m_mvFieldNames.getInclude();
            excludes = m_mvFieldNames.getExclude();
        }

        // The include and exclude filter runs only after every ADI has been loaded, and it
        // replaces m_adiNodes with its result.
        populateADIs();

        m_adiNodes = new ADIsToXMLNodesFilter(includes, excludes).validate(runtime, m_adiNodes);
    }


    /**
       Returns the ADIMetaNode List
       @return the ADIMetaNode list.
     */
    public List<ADIMetaNode> getADIMetaNodeList() {
        return (m_adiNodes);
    }

    /** 
        returns the mv account associated with the collection.
        @return the account name
     */
    public String getAccountName() {
        return (m_accountName);
    }

    /**
       returns the mv dictionary name.
       @return the dictionary name
     */
    public String getDictionaryName() {
        return (m_mvFileName.getDictName());
    }

    /**
       returns the mv file name attached to this collection
       @return the file name
     */
    public String getFileName() {
        return (m_mvFileName.getContent());
    }

    /**
       Fills the ADI Node collection with the corresponding ADI for the required account, File and Dictionary Names.
       @return true once the ADIs are filled.
       @throws TLException
     */
    protected boolean populateADIs() throws TLException {
        MVConnection mvConnection = m_mvConnection;
        boolean noDefaultADI = true;
        try {
            // The view list is read before logTo, so it is queried on whatever account the
            // connection is already using. It is "" when no view applies.
            String adiList = getViewADIList();

            mvConnection.logTo(m_accountName, m_accountPassword);

            MVStatement statement = null;
            MVResultSet resultSet = null;
            try {
                statement = mvConnection.createStatement();
                resultSet = statement.executeQuery(getListADIsQuery(adiList));

                if (null != resultSet) {
                    while (resultSet.next()) {
                        String adiName = resultSet.getString(1);

                        if (null != adiName && adiName.length() > 0) {
                            ADIMetaNode node = new ADIMetaNode(m_mvFileName.getContent());
                            node.setADIName(adiName);
                            // A field number or length that is not numeric throws
                            // NumberFormatException, which the MVException handlers do not catch.
                            node.setFieldNumber(Integer.parseInt(resultSet.getString(2)));
                            node.setDataType(resultSet.getString(3));
                            // Read-only is true for any value other than "0". The flags below are
                            // true only for exactly "1".
                            node.setReadOnly(!resultSet.getString(4).equals("0"));
                            node.setJustification(resultSet.getString(5));
                            node.setLength(Integer.parseInt(resultSet.getString(6)));
                            node.setCaseSensitive(resultSet.getString(7).equals("1"));
                            node.setIsIndexed(resultSet.getString(8).equals("1"));
                            node.setIsIndexCaseSensitive(resultSet.getString(9)
                                                             .equals("1"));
                            node.setIsDefaultADI(resultSet.getString(10).equals("1"));
                            node.setStructureCode(resultSet.getString(11));
                            m_adiNodes.add(m_adiNodes.size(), node);
                            // Real ADI names are registered so that generated aliases never reuse
                            // them. A repeated name replaces the earlier entry here but both stay
                            // in the list.
                            m_aliases.put(node.getADIName(), node);
                            if (node.isDefaultADI()) {
                                noDefaultADI = false;
                            }
                        }
                    }
                }
            } catch (MVException ex) {
                TLException _ex = MVExceptionFactory.getInstance().create(ex);
                ListAdisErrorException runtimeEx = new ListAdisErrorException(_ex);
                runtimeEx.setArguments(m_mvFileName.getDictName(), m_accountName);
                throw runtimeEx;
            } finally {
                if (null != resultSet) {
                    resultSet.close();
                }

                if (null != statement) {
                    statement.close();
                }
            }

            // With the default macro on and no view list, only default ADIs are kept. If none are
            // flagged as default, every ADI is kept.
            if (!noDefaultADI && null != m_mvFieldNames && m_mvFieldNames.getUseDefaultMacro() && 0 == adiList.length()) {
                List<ADIMetaNode> newList = new LinkedList<ADIMetaNode>();
                for (ADIMetaNode node: m_adiNodes) {
                    if (node.isDefaultADI()) {
                        newList.add(node);
                    }
                }
                m_adiNodes = newList;
            }

            // Aliases are generated after the default filtering, so only the kept nodes get an
            // alias.
            if (m_autoAlias) {
                for (ADIMetaNode node: m_adiNodes) {
                    alias(node);
                }
            }

            return (true);
        } catch (MVException ex) {
            TLException _ex = MVExceptionFactory.getInstance().create(ex);
            LogonAccountErrorException runtimeEx = new LogonAccountErrorException(_ex);
            runtimeEx.setArguments(m_accountName);
            throw runtimeEx;
        }
    }

    /**
     * Returns the ADI query used to populate the ADI's of the File.
     * 
     * @return The query.
     */
    private String getListADIsQuery(final String adiList) {
        UnsyncStringBuffer query = new UnsyncStringBuffer("MVAPI.LISTADI");

        query.append(MVConstants.AM);
        query.append("QUERY").append(MVConstants.AM);
        query.append(m_mvFileName.getDictName());
        query.append(",");
        query.append(m_mvFileName.getContent());
        query.append(MVConstants.AM);
        query.append(MVConstants.AM);
        query.append(MVConstants.AM);
        query.append(adiList);
        query.append(MVConstants.AM);

        return (query.toString());
    }

    /**
     * Auto alias the node.
     * @param node The node to set with auto generated alias.
     */
    private void alias(final ADIMetaNode node) {
        String alias = null;
        final String adiName = node.getADIName();
        // ADI name is already a valid NCName
        if (XSNCName.validate(adiName)) {
            return;
        }

        if (null == m_aliasBuilder) {
            m_aliasBuilder = new StringBuilder();
        }
        m_aliasBuilder.setLength(0);

        // Each character is tested on its own as an NCName, so digits are replaced too. For
        // example "ITEM 2" becomes "ITEM__".
        for (int j = 0, count = adiName.length(); j < count; ++j) {
            final CharSequence word = adiName.subSequence(j, j + 1);
            boolean valid = XSNCName.validate(adiName.subSequence(j, j + 1));
            m_aliasBuilder.append(valid? word : Character.valueOf('_'));
        }
        alias = m_aliasBuilder.toString();

        // When nothing was replaced the alias is cleared to null.
        if (alias.equals(adiName)) {
            alias = null;
        } else {
            // Append a counter until the alias is unique
            int i = 0;
            String alias2 = alias;
            // On a clash the counter is tried from 0. For example, if "A_B" is taken, "A_B_0" is
            // tried next, then "A_B_1", and so on.
            while (m_aliases.containsKey(alias2)) {
                alias2 = alias + '_' + i++;
            }
            alias = alias2;
            m_aliases.put(alias, node);
        }

        node.setAlias(alias);
    }

    /**
     * Get the ADI list of the current view.
     */
    private String getViewADIList() throws MVException {
        String adiList = "";

        final String viewName = null != m_mvFieldNames ? m_mvFieldNames.getUseView() : null;
        if (null != viewName && viewName.length() > 0) {
            UnsyncStringBuffer query = new UnsyncStringBuffer();
            // Load all the views/adi of the account
            query.append(" WITH ACCOUNT.NAME = \"").append(m_accountName).append("\"");
            query.append(" AND WITH DICT.NAME = \"").append(m_mvFileName.getDictName()).append("\"");
            query.append(" AND WITH DATA.NAME = \"").append(m_mvFileName.getContent()).append("\"");  

            MVStatement statement = m_mvConnection.createStatement();
            MVResultSet resultSet = null;

            try {
                resultSet = statement.executeQuery("MVSP.VIEWS", query.toString(), "", "VIEW.NAME VIEW.ADI");

                boolean found = false;
                // Field 2 holds the view names. Field 3 holds each view's ADIs at the same value
                // position, and the first case-insensitive match wins.
                while (resultSet.next()) {
                    String item = resultSet.getCurrentRow();
                    System.out.println(item);

                    String names = MVString.extract(item, 2);
                    int count = MVString.dcount(names, MVConstants.VM);

                    for (int i = 0; i < count; ++i) {
                        String viewItem = MVString.extract(names, 1, i + 1);
                        if (viewName.equalsIgnoreCase(viewItem)) {
                            adiList = MVString.extract(item, 3, i + 1);
                            // The subvalues are joined with spaces, which is the form the LISTADI
                            // query takes.
                            adiList = adiList.replace(MVConstants.SVM, " ");
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        break;
                    }
                }
            } catch (MVException ex) {
                // The view list could not be read; fall back to no view ADI list
            } finally {
                if (null != resultSet) {
                    resultSet.close();
                }

                if (null != statement) {
                    statement.close();
                }
            }
        }

        return (adiList);
    }

    /*! Node List. */
    protected List<ADIMetaNode> m_adiNodes;
    /*! Mv Connectivity object.*/
    private final MVConnection m_mvConnection;
    /*! File Name of this adi structure. */
    protected final FileName m_mvFileName;
    /*! Fields names (ADI name,  ADI type...).   */
    protected final MVFieldNames m_mvFieldNames;
    /*! Account name of this adi structure. */
    protected String m_accountName;
    /*! Account password to access the account. */
    protected String m_accountPassword;
    /** force adi name alias on non nc:name name. */
    protected final boolean m_autoAlias;
    /** String builder for name alias. */
    protected StringBuilder m_aliasBuilder;
    /** already defined name alias. */
    protected Hashtable<String, ADIMetaNode> m_aliases;
}
