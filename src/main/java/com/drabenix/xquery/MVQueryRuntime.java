/*
 * Wraps a general query runtime with the web-service side of an MV query run: the HTTP request and
 * response, URL parameters and JSON or XML output. Everything request-related is read through the
 * WebServiceContext given at construction; a null context makes the runtime a plain,
 * non-web-service one, and getURI, getRequest, getResponse and the other direct pass-throughs then
 * cannot be used. getQueryOutput picks the JSON or XML writer from that context, and
 * storeResultSet hands result sets to it. Error pages go out through writeHttpResponse, while
 * normal output uses the lazily created response writer.
 */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.HttpResponseMessage;
import com.drabenix.server.datasources.mv.MVJSON;
import com.drabenix.server.datasources.mv.MVQueryOutput;
import com.drabenix.server.datasources.mv.MVQueryOutputJSON;
import com.drabenix.server.datasources.mv.MVQueryOutputXML;
import com.drabenix.server.datasources.mv.WebServiceContext;
import com.drabenix.server.datasources.mv.module.MVFunctions;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.common.DelegatingQueryRuntime;
import com.bramemex.mvapi.ResultSet.MVResultSet;
import com.obbetec.util.json.JSONItem;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.eclipse.jetty.http.HttpURI;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.util.MultiMap;

public class MVQueryRuntime extends DelegatingQueryRuntime {
	
	/**
	 * Both output writers are shared static instances, so every runtime in the process uses the
	 * same two objects.
	 */
	private static final MVQueryOutputXML m_MV_QUERY_OUTPUT_XML = new MVQueryOutputXML();
	private static final MVQueryOutputJSON m_MV_QUERY_OUTPUT_JSON = new MVQueryOutputJSON ();

	private WebServiceContext m_webServiceContext = null;
	/**
	 * Created on the first getResponseWriter call and reused afterwards, so all output of one
	 * runtime goes through one encoder.
	 */
	private Writer m_responseWriter;
	private boolean m_isWebService = false;
	/**
	 * Scratch buffer reused by escapeJSON; it is cleared before each use.
	 */
	private StringWriter m_stringWriter;
	private boolean m_includeStatusInJSONResponse = true;
	
	public MVQueryRuntime(QueryRuntime queryRuntime)
	{
		super(queryRuntime);
		m_stringWriter = new StringWriter ();
	}

	/**
	 * The web-service flag is fixed here from whether a context was supplied, so later checks
	 * never re-test the context for null.
	 */
	public MVQueryRuntime(QueryRuntime queryRuntime, WebServiceContext webServiceContext) {
		this (queryRuntime);
		m_webServiceContext = webServiceContext;
		m_isWebService = (m_webServiceContext != null);
	}

	public WebServiceContext getWebServiceContext() {

		return m_webServiceContext;
	}
		
	
	public boolean isWebService() {
		return m_isWebService;
	}

	public boolean isRestful() {
		// Short-circuits on the flag so that a runtime without a context answers false instead of
		// dereferencing null.
		return m_isWebService && m_webServiceContext.isRest(); 	
	}
	
	public boolean isJson() {
		return isWebService() && m_webServiceContext.isJson();
	}
	
	/**
	 * Needs a non-null context, as do the other pass-throughs below that lack a web-service guard.
	 */
	public boolean isGet() {
		return m_webServiceContext.isGet();
	}
	
	public boolean isPost() {
		return m_webServiceContext.isPost();
	}
	
	public boolean isPut() {
		return m_webServiceContext.isPut();
	}
	
	public boolean isDelete() {
		return m_webServiceContext.isDelete();
	}
	
	public HttpURI getURI() {
		return m_webServiceContext.getURI();
	}
	
	public String getItemIdFromURL() {
		return m_webServiceContext.getItemIdFromURL();
	}
	
	public String getName() {
		return m_webServiceContext.getName();
	}
	
	public String getDefaultContentType() {
		return m_webServiceContext.getDefaultContentType();
	}
	
	public Request getRequest() {
		return m_webServiceContext.getRequest();
	}
	
	public Response getResponse() {
		return m_webServiceContext.getResponse();
	}
	
	public void setJsonObject(MVJSON mvjson) {
		m_webServiceContext.setJson(mvjson);
	}
	
	public MVJSON getJSONObject() {
		return m_webServiceContext.getJson();
	}
	
	
	public CharArrayReference getWebServiceURI() {
		// A runtime without a context yields the shared null reference rather than null.
		return isWebService() ? m_webServiceContext.getWebServiceURI() : CharArrayReference.NULL_REFERENCE;
	}
	
	public String [] getWebServiceEndPointPath() {
		return m_webServiceContext.getWebServiceEndPointPath();
	}
	
	public String [] getRequestEndPointPath() {
		return m_webServiceContext.getRequestEndPointPath();
	}
		
	
	public void storeResultSet(MVFunctions functions, MVQueryRuntime runtime, 
							   MVResultSet resultSet, OutputSequence output, Map<String, String> map) throws TLException
	{			
		// Sends the result set to the JSON or XML writer that getQueryOutput selects.
		getQueryOutput().storeResultSet(functions, runtime, resultSet, output, map);
	}
	
	public void loadURLParameters(String[] urlParameters) {
		// Non-REST calls leave the array untouched, so callers keep their default argument values.
		if (isRestful()) {
			MultiMap <String> parameters = getRequest().getQueryParameters();
			String value = null;
			// Each slot is looked up by the name at the same index in the constant name list,
			// first as written and then upper-cased; a slot with no match keeps its current value.
			for (int i=0; i<urlParameters.length; i++){
				value = parameters.getString (MVConstants.URL_PARAMETERS[i]);
				if (value == null) value = parameters.getString(MVConstants.URL_PARAMETERS[i].toUpperCase());
				
				// Use default input argument value if no value found in URL 
				urlParameters[i] = (value != null) ? value : urlParameters[i];
			}
			
			// Is sampling value passed as URL parameter?
			value = parameters.getString(MVConstants.URL_MAX); 
			// The sampling clause goes onto the first slot only. For example "50" turns "LIST X"
			// into "LIST X SAMPLING 50", while "abc", "0" or "-3" add nothing.
			if (value != null) {
				int i;
				try {
					i = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					i = 0; // bad value
				}

				if (i > 0) {
					urlParameters[0] = urlParameters[0] + " SAMPLING " + i;
				}
			}
		}
	}
	
	public MVQueryOutput getQueryOutput() {
		// JSON is chosen only for a web-service context that asks for JSON; every other case,
		// including no context, gets XML.
		if ((m_webServiceContext!=null) && m_webServiceContext.isJson()) {
			return m_MV_QUERY_OUTPUT_JSON;
		}
		return m_MV_QUERY_OUTPUT_XML;
	}

	
	public void writeHttpResponse(int statusCode, String statusMessage) throws Exception {		writeHttpResponse(statusCode, statusMessage, "");
	}
	
	public void writeHttpResponse(int statusCode, String statusMessage, String mvMessage) throws Exception
	{
		final Response response = getResponse();
		response.setContentType(MVConstants.CONTENT_TYPE_HTML);
		response.setStatus(statusCode);
		// Fills the $http-status, $uri and $msg placeholders of the template, HTML-escaping the
		// URI path and the MV message before inserting them.
		statusMessage = statusMessage.replace("$http-status", Integer.toString(statusCode)).replace("$uri", escapeHtml(getURI().getPath())).replace("$msg",  escapeHtml(mvMessage));
		// Content length is the size of the encoded body in bytes
		response.setContentLength(statusMessage.getBytes("UTF-8").length);
		// Status, content type and length are set before any body bytes are written, and the same
		// UTF-8 encoding is used both for counting the bytes and for writing them.
		OutputStreamWriter out = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
		out.write(statusMessage);
		out.flush();
	}
	
	/**
	 * Null gives "". Five characters are replaced, so "<a&b>" becomes "&lt;a&amp;b&gt;".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void writeHttpResponseFromMVStatus(int mvStatus) throws Exception {
		HttpResponseMessage httpResponse = WebServiceContext.getHttpResponseFromStatus(mvStatus);
		writeHttpResponse(httpResponse.getStatus(), httpResponse.getMessage());
	}

	public void writeHttpResponseFromMVStatus(int mvStatus, String mvMessage) throws Exception {
		HttpResponseMessage httpResponse = WebServiceContext.getHttpResponseFromStatus(mvStatus);
		writeHttpResponse(httpResponse.getStatus(), httpResponse.getMessage(), mvMessage);
	}

	

	public synchronized Writer getResponseWriter() throws IOException {
		// Returns null when the runtime is not a web service, since no writer is ever created
		// then.
		if (m_isWebService && (m_responseWriter == null)) {
			final Response response = getResponse();
			m_responseWriter = new OutputStreamWriter(response.getOutputStream(), "UTF-8");
		}

		return m_responseWriter;
	}

	public void setContentType(String contentType) {
		if (m_isWebService) {
			final Response response = getResponse();
			response.setContentType(contentType);
		}
	}

	public String escapeJSON (String output) {
		// Text that already starts as a JSON object passes through unchanged; anything else is
		// escaped into the scratch buffer. If escaping throws, the stack trace is printed and the
		// input is returned as it was.
		if (!output.startsWith(MVConstants.JSON_OBJECT)) {
			m_stringWriter.getBuffer().setLength (0);
			try {
				JSONItem.escape (m_stringWriter, output);
				output = m_stringWriter.toString ();
			} catch (IOException e) {
				e.printStackTrace ();
			}
		}
		return output;
	}

	public boolean isJSONErrorReportingEnabled () {
		return m_webServiceContext.isJSONErrorReportingEnabled ();
	}
	
	}
