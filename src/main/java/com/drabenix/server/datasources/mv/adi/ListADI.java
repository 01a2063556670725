package com.drabenix.server.datasources.mv.adi;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.Include;
import com.bramemex.mvapi.MVConnection;

/**
   ListADI Class to deal with ADI for specific 
   UniVerse file.
 */

public class ListADI extends ADIMetaNodeList {

    /**
       Constructs the ListADI structure for specific UniVerse account, Dictionary and File
       @param _mvConnection Multivalue server connection.
       @param _accountName Account name
       @param _fileName File Name
       @param _dictName Dictionary Name
       @param _includes Fields names (ADI name, ADI type...).
       @param _accountPassword Account password
     */
    public ListADI(MVConnection _mvConnection,
                   String _accountName, 
                   String _fileName, 
                   String _dictName, 
                   Include[] _includes, 
                   String _accountPassword) throws TLException {
        super(_mvConnection);

        // The password is kept exactly as given and is marked as not encrypted. A null password is
        // stored in the file name as "".
        m_accountName = _accountName;
        m_accountPassword = _accountPassword;

        m_mvFileName.setAccountName(_accountName);
        m_mvFileName.setDictName(_dictName);
        m_mvFileName.setContent(_fileName);
        m_mvFileName.setPassword((_accountPassword == null) ? "" : _accountPassword);
        m_mvFileName.setEncryptPassword(false);
        // The includes must be stored before populateADIs runs. They are only recorded on the
        // field names, because no ADIsToXMLNodesFilter runs here.
        setADIColumns(_includes);
        populateADIs();
    }

    /**
     * Sets the included ADI columns.
     * @param _includes Fields names to include.
     */
    private void setADIColumns(Include[] _includes) {
        m_mvFieldNames.setInclude(_includes);
    }

}
