/*
 * Implements a singleton XQuery built-in module for the multivalue database adapter, bound to the
 * namespace xdms:modules:mv. Its function declarations come from a resource file, and begin hands
 * back the QueryRuntime, which every public method casts back from its context argument. The
 * connection-based functions build an MVConnection from host, port and credential strings, do one
 * probe or query, and close the connection in a finally block. They then write elements and text
 * into the caller's OutputSequence using node indices that count up from zero. listVendors first
 * runs XQuery checks against the adapter registry and, outside file-system mode, against the
 * server's startup profile.
 */
package com.drabenix.server.datasources.mv.module;

import com.drabenix.error.TLException;
import com.drabenix.error.xdmsds.MultidimDatabaseResourceUnavailableException;
import com.drabenix.server.Server;
import com.drabenix.server.dataobjects.mv.Include;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVVendor;
import com.drabenix.server.dataobjects.mv.types.DatabaseType;
import com.drabenix.server.datasources.mv.MVExceptionFactory;
import com.drabenix.server.datasources.mv.adi.ADIMetaNodeList;
import com.drabenix.server.datasources.mv.adi.ADIsToXMLNodesFilter;
import com.drabenix.server.datasources.mv.adi.ListADI;
import com.drabenix.server.datasources.mv.io.render.ListADIRenderer;
import com.drabenix.server.datasources.mv.io.render.ListSubsFromAccountRenderer;
import com.drabenix.server.datasources.mv.plugin.MVPlugin;
import com.drabenix.server.datasources.mv.subroutine.MVDynamicArray;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.server.dsa.tlx.TLXConstants;
import com.drabenix.server.engine.EngineContextFactory;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.module.BuiltInModule;
import com.bramemex.mvapi.MVConnection;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.bramemex.mvapi.exceptions.MVException;
import com.bramemex.mvapi.utility.MVString;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MVGlobalFunctions extends BuiltInModule
{

    public static final String MV_GLOBAL_TARGET_NAMESPACE = "xdms:modules:mv";
    public static final String MV_GLOBAL_FUNCTIONS_FILE = "mv-global-functions.xml";

    /**
     * Created eagerly when the class loads, so the function declaration resource is read once and
     * the same module object serves every query.
     */
    private static MVGlobalFunctions INSTANCE = new MVGlobalFunctions();
    
    /**
     * The FLWOR returns true() once for each registered adapter descriptor whose tig:name text is
     * Multivalue, and returns an empty sequence when none matches.
     */
    private static final String ADAPTER_QUERY = "declare namespace tig='" + MVConstants.TIG_NS + "';" +
    		"for $adapter in collection('admin://adapters')" +
    		"where $adapter/tig:adapter-descriptor/tig:name/text() = 'Multivalue'" +
    		"return true()";

    public static MVGlobalFunctions getInstance()
    {
        return INSTANCE;
    }

    private MVGlobalFunctions()
    {
        // Passes the namespace and the stream of mv-global-functions.xml, which is looked up
        // relative to this class's package on the class path.
        super( MV_GLOBAL_TARGET_NAMESPACE,
               MVGlobalFunctions.class.getResourceAsStream( MV_GLOBAL_FUNCTIONS_FILE ) );
    }

    /**
     * There's no state to be kept in this module and this is why the context will be the
     * <code>QueryRuntime</code>.
     */
    public Object begin( QueryRuntime runtime, String baseURI, QName qname )
    {
        return runtime;
    }

    public OutputSequence listVendors( Object context, OutputSequence os ) throws TLException
    {
        // The context is the QueryRuntime that begin returned.
        QueryRuntime runtime = ( QueryRuntime ) context;
        
        // The adapter should already be plugged in.
        if( isAdapterAlreadyPluggedIn( runtime ) )
        {
            QNameTable qnameTable = runtime.getNameTable();
            QName vendorQname = qnameTable.get( MVConstants.TIG_NS, "vendor" );
            QName defaultPortQname = qnameTable.get( null, "default-port" );
            UnsyncStringBuffer usb = new UnsyncStringBuffer();
            // The first vendor's element gets index 1 and its attribute index 2, and its text is
            // stored with index 2 as well. The second vendor then starts at 3 and 4, so each
            // supported vendor uses two indices.
            int nodeBaseIdx = 0;
    
            // Filter out unsupported vendors
            for( Enumeration dbTypes = DatabaseType.enumerate(); dbTypes.hasMoreElements(); )
            {
                DatabaseType dbType = ( DatabaseType ) dbTypes.nextElement();
    
                // Bypass the vendor if not supported.
                if( isVendorSupported( runtime, dbType ) )
                {
                    // A throwaway MVVendor is filled in only so that its default port for this
                    // database type can be read.
                    MVVendor vendor = new MVVendor();
                    vendor.setDatabaseType( dbType );
                    os.storeElement( ++nodeBaseIdx, Namespaces.TIG_PREFIX, vendorQname, 0, null, false );
    
                    // Write the default port.
                    usb.clear();
                    os.storeAttribute( ++nodeBaseIdx, null, defaultPortQname, usb.append( vendor.getDefaultPort() ),
                    		1, null, null, true );
    
                    // Write the vendor name.
                    usb.clear();
                    os.storeText( nodeBaseIdx, usb.append( dbType.toString() ), 1, true );
                }
            }
        }
        return os;
    }

    public XSBoolean testConnection( Object context, XSString host, XSString port, XSString user,
                                     XSString password ) throws TLException
    {
    	// The log file and log level share one empty XSString. An empty log file makes the full
    	// overload skip logging entirely.
    	XSString logFile = new XSString( "" );
    	XSString logLevel = logFile;
        return testConnection( context, host, port, user, password, logFile, logLevel, XSBoolean.FALSE );
    }

    public XSBoolean testConnection( Object context, XSString host, XSString port, XSString user,
                                     XSString password, XSString logFile, XSString logLevel )
            throws TLException
    {
        // Defaults pooling to off and otherwise forwards unchanged.
        return testConnection( context,
                host, port, user, password,
                logFile, logLevel,
                XSBoolean.FALSE );
    }

    public XSBoolean testConnection( Object context, XSString host, XSString port, XSString user,
                                     XSString password, XSString logFile, XSString logLevel,
                                     XSBoolean enablePooledConnection ) throws TLException
    {
        // Starts as TRUE and is lowered only by a failed connect or a non-numeric port. An
        // exception thrown by close is swallowed, so a connection that opened but then failed to
        // close still reports TRUE.
        XSBoolean result = XSBoolean.TRUE;
        MVConnection conn = null;

        try
        {
        	// A port such as "abc" throws NumberFormatException here, which the catch turns into
        	// FALSE instead of a query error.
        	int portNumber = Integer.parseInt( port.toString() );
            conn = new MVConnection( host.toString(), portNumber,
                            user.toString(), password.toString(), enablePooledConnection.getBooleanValue(), false );
            String logFileStr = logFile.toString();
            if( logFileStr.length() > 0 )
            {
                // Logging is enabled only when a log file path is given. A failure while doing so
                // also counts as a failed connection.
                conn.logTo( logFileStr, logLevel.toString() );
            }
        }
        catch( MVException | NumberFormatException e )
        {
            result = XSBoolean.FALSE;
        }
        finally
        {
            if( conn != null )
            {
                try
                {
                    conn.close();
                }
                catch( MVException e )
                {
                }
            }
        }

        return result;
    }
    
    public XSBoolean isConnectionPoolingSupported( Object context,
                                     XSString host, XSString port, XSString user,
                                     XSString password, XSBoolean enableConnectionPooling )
            throws TLException
    {
        // FALSE covers a bad port number, a failed connection and a server that reports no pooling
        // support, so callers can't tell these cases apart.
        XSBoolean result = XSBoolean.FALSE;
        MVConnection conn = null;

        try
        {
        	int portNumber = Integer.parseInt( port.toString() );
            conn = new MVConnection( host.toString(), portNumber,
                            user.toString(), password.toString(), enableConnectionPooling.getBooleanValue(), false );
            
            // The pooling query is made on a freshly opened connection, which is closed again
            // immediately.
            if( conn.isConnectionPoolingSupported() )
            {
            	result = XSBoolean.TRUE;
            }
        }
        catch( MVException | NumberFormatException e )
        {
         // result is already set to FALSE.
        }
        finally
        {
            if( conn != null )
            {
                try
                {
                    conn.close();
                }
                catch( MVException e )
                {
                }
            }
        }

        return result;
    }

    /**
     * Combines testConnection and isConnectionPoolingSupported over a single connection and
     * reports both outcomes as two sibling elements, instead of returning one boolean.
     */
    public OutputSequence testConnectionWithPoolingSupport( Object context, OutputSequence os,
            										XSString host, XSString port, XSString user,
                                                    XSString password, XSString logFile, XSString logLevel,
                                                    XSBoolean enableConnectionPooling )
            throws TLException
    {
    	boolean testConnResult = true;
    	boolean poolingSupported = false;
        MVConnection conn = null;
        // Resolves the element names before connecting, so the names are ready even when the
        // connection attempt fails.
        QNameTable qnameTable = (( QueryRuntime ) context).getNameTable();
        QName connStatusQname = qnameTable.get( MVConstants.TIG_NS, "connection-status" );
        QName connPoolingQname = qnameTable.get( MVConstants.TIG_NS, "connection-pooling" );
        UnsyncStringBuffer usb = new UnsyncStringBuffer();
        int nodeBaseIdx = 0;
        
        try
        {
        	int portNumber = Integer.parseInt( port.toString() );
            conn = new MVConnection( host.toString(), portNumber,
                            user.toString(), password.toString(), enableConnectionPooling.getBooleanValue(), false );
            String logFileStr = logFile.toString();
            if( logFileStr.length() > 0 )
            {
                conn.logTo( logFileStr, logLevel.toString() );
            }
            
            // Runs only after a successful connect. If construction throws, poolingSupported stays
            // false alongside a false connection status.
            if( conn.isConnectionPoolingSupported() )
            {
            	poolingSupported = true;
            }
        }
        catch( MVException | NumberFormatException e )
        {
            testConnResult = false;
        }
        finally
        {
            if( conn != null )
            {
                try
                {
                    conn.close();
                }
                catch( MVException e )
                {
                }
            }
        }
        
        // Store the connection-status.
        os.storeElement( ++nodeBaseIdx, Namespaces.TIG_PREFIX, connStatusQname, 0, null, false );
        // Write the connections status.
        usb.clear();
        os.storeText( nodeBaseIdx, usb.append( testConnResult ), 1, true );

        // Store the connection-pooling.
        os.storeElement( ++nodeBaseIdx, Namespaces.TIG_PREFIX, connPoolingQname, 0, null, false );
        // Write the connection-pooling status.
        usb.clear();
        os.storeText( nodeBaseIdx, usb.append( poolingSupported ), 1, true );

        return os;
    }

    public OutputSequence listAttributeDefiningItems( Object context, OutputSequence os, XSString host,
    						XSString port, XSBoolean enableConnectionPooling, XSString user, XSString password,
            				XSString account, XSString logFile, XSString vocFileName, InputSequence include )
            throws TLException
    {
        MVConnection conn = null;
    	List adis;
        ADIMetaNodeList adiMetaNodes;
        String logFileString = "";
        Include[] includes;
        
        // With no include patterns, a single "*" include is used, so the listing is not narrowed
        // by any pattern.
        if( include == null || include.isEmpty() )
        {
            includes = new Include[]{ new Include() };
            includes[ 0 ].setContent( "*" );
        }
        else
        {
            List includesList = new ArrayList();
            
            // A do-while reads the current item before advancing, which relies on a non-empty
            // sequence already being positioned on its first item. Each item's typed value becomes
            // the content of one Include, in input order.
            do
            {
                Include inc = new Include();
                inc.setContent( include.getTypedValue().toString() );
                includesList.add( inc );
            }
            while( include.next() );
            
            includes = ( Include[] )includesList.toArray( new Include[ includesList.size() ] );
        }
        
        QueryRuntime qRunTime = ( QueryRuntime )context;
        
        try
        {
        	int portNumber = Integer.parseInt( port.toString() );
            conn = new MVConnection( host.toString(), portNumber, user.toString(), password.toString(),
            						enableConnectionPooling.getBooleanValue(), false );
            // A connect or logging failure closes whatever was opened and is rethrown as a
            // resource-unavailable error whose argument is the D3 database type name. A port that
            // isn't a number is not caught here and propagates as NumberFormatException.
            conn.logTo( account.toString(), logFile.toString() );
        }
        catch( MVException e )
        {
            closeConnection( conn );
            MultidimDatabaseResourceUnavailableException t =
                    new MultidimDatabaseResourceUnavailableException( e );
            t.setArguments( DatabaseType.D3.toString() );

            throw MVExceptionFactory.getInstance().create( e, t );
        }
        
        try
        {

            // A null or empty logFile leaves logFileString as the empty string passed to ListADI.
            if( logFile != null && logFile.length() != 0 )
            {
                logFileString = logFile.toString();
            }
            
            // vocFileName is passed for both of the ListADI file arguments. The include list
            // passed here is the same one the filter below checks the results against.
            adiMetaNodes = new ListADI( conn, account.toString(), vocFileName.toString(),
                    					vocFileName.toString(), includes, logFileString );
            
            // All item data is collected and filtered into the adis list while the connection is
            // still open, because the finally block closes it before rendering starts.
            adis = new ADIsToXMLNodesFilter( includes, null ).
            		  validate( ( QueryRuntime )context, adiMetaNodes.getADIMetaNodeList() );
        }
        finally
        {
            // Only close failures are swallowed. Any TLException from the listing or the filter
            // still propagates after the connection has been closed.
            if( conn != null )
            {
                try
                {
                    conn.close();
                }
                catch( MVException e2 )
                {
                }
            }
        }

        // Rendering starts at node index 0 and works only on the in-memory list, so it no longer
        // needs the database.
        ListADIRenderer renderer = new ListADIRenderer( qRunTime, vocFileName.toString(), adis );
        renderer.render( os, 0 );
        
        return os;
    }
    
    public OutputSequence listSubroutines( Object context, OutputSequence os,
    										XSString host, XSString port, XSBoolean enableConnectionPooling, 
    										XSString user, XSString password, XSString account,
                                            XSString logFile, XSString filter, XSBoolean withDetails )
            throws TLException
    {
    	MVConnection conn = null;
    	try
        {
        	int portNumber = Integer.parseInt( port.toString() );
            // Failures while connecting are handled the same way as in listAttributeDefiningItems:
            // the connection is closed and the error is rethrown as resource-unavailable with the
            // D3 argument.
            conn = new MVConnection( host.toString(), portNumber, user.toString(), password.toString(),
            						enableConnectionPooling.getBooleanValue(), false );
            
            conn.logTo( account.toString(), logFile.toString() );
        }
        catch( MVException e )
        {
            closeConnection( conn );
            MultidimDatabaseResourceUnavailableException t =
                    new MultidimDatabaseResourceUnavailableException( e );
            t.setArguments( DatabaseType.D3.toString() );

            throw MVExceptionFactory.getInstance().create( e, t );
        }

        QueryRuntime runtime = ( QueryRuntime ) context;
        // The renderer is given the account name, and below it is fed one call per result row.
        ListSubsFromAccountRenderer renderer = new ListSubsFromAccountRenderer( runtime, account.toString() );
        int nodeBaseIdx = 0;

        try
        {
            String logFileString = "";
            if( logFile != null && logFile.length() != 0 )
            {
                logFileString = logFile.toString();
            }

            // Logging is set again with the normalised log file string, which is empty when
            // logFile was null or empty.
            conn.logTo( account.toString(), logFileString );

            // Call MVAPI.LISTSUBS with the filter argument
            UnsyncStringBuffer buff = new UnsyncStringBuffer();
            // The statement text is the subroutine-listing command, an attribute mark, the filter,
            // another attribute mark, and the details flag. An empty filter or flag leaves its
            // slot empty, so both marks are always present and the two slots never shift position.
            buff.append( MVConstants.MVI_LIST_SUBROUTINES ).append( MVConstants.ATTR_MARK ).
                    append( filter.isEmpty() ? "" : ( CharSequence ) filter ).append( MVConstants.ATTR_MARK ).
                    append( withDetails.isEmpty() ? "" : ( CharSequence ) withDetails );
            
            MVResultSet rSet = conn.createStatement().executeQuery( buff.toString() );

            // A null result set writes nothing, and the method then returns the output sequence
            // untouched.
            if( rSet != null )
            {
                while( rSet.next() )
                {
                    // Attributes 1, 2, 3, 5, 6 and 8 of each row are handed to the renderer, while
                    // 4 and 7 are not used. write returns the next node index, which is threaded
                    // into the following row so the indices never overlap.
                    String currRow = rSet.getCurrentRow();
                    // set attribute to 0
                    nodeBaseIdx = renderer.write( os, nodeBaseIdx, 0,
                                                  MVString.extract( currRow, 1 ),
                                                  MVString.extract( currRow, 2 ),
                                                  MVString.extract( currRow, 3 ),
                                                  MVString.extract( currRow, 5 ),
                                                  MVString.extract( currRow, 6 ),
                                                  MVString.extract( currRow, 8 ) );
                }
            }
        }
        catch( MVException e )
        {
            // Errors from the query or from the row loop are converted without the
            // resource-unavailable wrapper, because at this point the connection itself had
            // succeeded.
            throw MVExceptionFactory.getInstance().create( e );
        }
        finally
        {
            if( conn != null )
            {
                try
                {
                    conn.close();
                }
                catch( MVException e3 )
                {
                }
            }
        }

        return os;
    }

    public OutputSequence dynamicArrayToXml( Object context, OutputSequence os,
                                             InputSequence dynamicArray, XSString codepage )
            throws TLException
    {
        QueryRuntime qRunTime = ( QueryRuntime ) context;
        QNameTable nameTable = qRunTime.getNameTable();
        // The dynamic array is first read into a descriptor by MVFunctions. The descriptor's name
        // becomes an element name with no namespace, and the codepage string is passed through to
        // the conversion.
        MVDynamicArrayDescriptor descriptor = MVFunctions.readDynamicArrayDescriptor( dynamicArray );
        QName qName = nameTable.get( null, descriptor.getName() );
        // Conversion starts at node index 0, so the output is meant to be a fresh sequence.
        MVDynamicArray.toXML( qName, descriptor, codepage.toString(), os, qRunTime, 0, 0 );

        return os;
    }

    /*
     * Closes a connection that a failure leaves open.
     */
    private static void closeConnection( MVConnection conn )
    {
        // A null connection means construction itself failed, so there is nothing to close.
        // Exceptions from close are ignored so that the caller's original error is the one that
        // gets thrown.
        if( conn != null )
        {
            try
            {
                conn.close();
            }
            catch( MVException e )
            {
            }
        }
    }

    /*
     * Verify if the adapter is already plugged in.
     */
    private boolean isAdapterAlreadyPluggedIn( QueryRuntime runtime )
    		throws TLException
    {
    	// Query results are gathered by an output sequence that only appends each typed value to
    	// this buffer as text.
    	final UnsyncStringBuffer usb = new UnsyncStringBuffer();
    	
    	AbstractOutputSequence dummyOs = new AbstractOutputSequence() {
			@Override
			public void storeTypedValue( TypedValue v ) throws TLException
			{
				usb.append( v );
			}};
    	
    	runtime.getXQueryEngine().xquery( dummyOs, MVGlobalFunctions.ADAPTER_QUERY );

        // The gathered text must equal "true" exactly. An empty result, where no adapter matched,
        // leaves the buffer empty and gives false.
        return Strings.equals( usb, "true" );
    }
    
    private boolean isVendorSupported( QueryRuntime runtime, DatabaseType dbType )
            throws TLException
    {
        boolean result = false;
        final UnsyncStringBuffer usb = new UnsyncStringBuffer();

        // Only the types whose code is 0 or 1 can count as supported. Any other code skips the
        // switch, leaving result false.
        switch( dbType.getType() )
        {
            case 0:
            case 1:
                // In file-system mode, support depends only on whether the MVConnection class can
                // be loaded by this class's loader. A ClassNotFoundException leaves result false.
                if( Server.getInstance().getContextFactory().type() == EngineContextFactory.EngineType.FileSystem )
                {
                    try
                    {
                        this.getClass().getClassLoader().loadClass( "com.bramemex.mvapi.MVConnection" );
                        result = true;
                    }
                    catch( ClassNotFoundException e )
                    {
                    }
                }
                else
                {
                    // In other engine modes, support means mvapi.jar is listed in the server's
                    // startup profile. The check runs as an XQuery whose output is collected as
                    // text, as in isAdapterAlreadyPluggedIn.
                    AbstractOutputSequence abstractOutputSequence = new AbstractOutputSequence()
                    {
                        @Override public void storeTypedValue( TypedValue typedValue ) throws TLException
                        {
                            usb.append( typedValue );
                        }
                    };
                    String query = getDeployedJarCheckQuery( "mvapi.jar" );
                    runtime.getXQueryEngine().xquery( abstractOutputSequence, query );
                    result = Strings.equals( usb, "true" );
                }
        }

        return result;
    }

    private String getXDMSPath()
    {
        // Backslashes are not converted here. That conversion happens in getDeployedJarCheckQuery.
        return MVPlugin.getMultivalueEngine().getServerPath();
    }

    private String getDeployedJarCheckQuery( String jarName )
    {
        return "declare base-uri 'file://" +
                ( TLXConstants.IS_WINDOWS ? "/" : "" ) + getXDMSPath().replace( '\\', '/' ) + "/';\n" +
                "for $i in doc( 'config/startup_profile.xml' )//class-path-root " +
                "where $i[ ends-with(@root-directory,'server') and exists(class-path-entry[.='" + jarName + "'])] " +
                "return true()";
    }

    private boolean checkJarFilesExist( String[] names, String path )
    {
        // path is appended straight after the server path and each name straight after path, so
        // path must carry its own separators.
        String realPath = MVPlugin.getMultivalueEngine().getServerPath() + path;

        // A null or empty names array returns true, because there is nothing to check. Otherwise
        // the first missing file returns false.
        if( names != null && names.length > 0 )
        {
            for( String name : names )
            {
                if( ( new File( realPath + name ) ).exists() == false )
                {
                    return false;
                }
            }
        }
        
        return true;
    }
}
