/*
 * Holds the per-request state of an MV web service call over the Jetty request and response: the
 * HTTP verb flags, the content type, the service and request paths split into segments, and
 * switches for sub-calls and JSON error reporting. It translates between HTTP and MV data. It
 * packs request headers into a mark-delimited string, applies a mark-delimited string back onto
 * response headers and status, reads the request body and decodes the Authorization credentials. A
 * static table maps MV status codes to HTTP responses.
 */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.io.Base64Decoder;
import com.bramemex.mvapi.utility.MVString;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;

import org.eclipse.jetty.http.HttpURI;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

public class WebServiceContext {

    /**
     * MV status codes mapped to HTTP responses; the 9999 entry is the fallback for any code that
     * is not listed.
     */
    private static final Map<Integer, HttpResponseMessage> m_MV_HTTP_STATUS_MAP;
    private String m_defaultContentType;
    private final Request m_httpRequest;
    private final Response m_httpResponse;
    private final String m_name;
    private final boolean m_isRest;
    private MVJSON m_mvJson;
    private boolean m_isJson;
    private boolean m_isGet;
    private boolean m_isPost;
    private boolean m_isPut;
    private boolean m_isDelete;
    private boolean m_outputComplete;
    private CharArrayReference m_webServiceURI;
    private String[] m_serviceEndPointPath;
    private String[] m_requestEndPointPath;
    private String m_httpRequestContents;
    private boolean m_isFullPathSubCallEnabled;
    private boolean m_isStreamProtocolEnabledForSubCalls;
    private boolean m_isJSONErrorReportingEnabled;
    private final String m_httpSecurityType;


    static
    {
        m_MV_HTTP_STATUS_MAP = new HashMap<>();
        m_MV_HTTP_STATUS_MAP.put(0, new HttpResponseMessage(200, MVConstants.HTTP_RESPONSE_OK));
        m_MV_HTTP_STATUS_MAP.put(201, new HttpResponseMessage(404, MVConstants.HTTP_RESPONSE_NOT_FOUND));
        m_MV_HTTP_STATUS_MAP.put(202, new HttpResponseMessage(404, MVConstants.HTTP_RESPONSE_NOT_FOUND));
        m_MV_HTTP_STATUS_MAP.put(9999, new HttpResponseMessage(500, MVConstants.HTTP_RESPONSE_ERROR));
        
    };

    public WebServiceContext(final String name, final CharArrayReference contentType, final Request httpRequest,
            final Response httpResponse, final boolean isRest, final CharArrayReference wsURI,
            final boolean isFullPathSubCallEnabled, final boolean isStreamProtocolEnabledForSubCalls,
            final boolean isJSONErrorReportingEnabled, final String securityType) {
        super();
        this.m_name = name;
        // Copies only the used length of the content type array. m_isJson is derived from it
        // ignoring case and must be recomputed whenever it changes, as setDefaultContentType does.
        this.m_defaultContentType = new String(contentType.getArray(), 0, contentType.getLength());
        this.m_httpRequest = httpRequest;
        this.m_httpResponse = httpResponse;
        this.m_isRest = isRest;
        m_mvJson = null;
        m_isJson = m_defaultContentType.equalsIgnoreCase(MVConstants.CONTENT_TYPE_JSON);
        m_isGet = m_isPost = m_isPut = m_isDelete = false;
        m_outputComplete = false;
        // Verb names are compared case-sensitively, and any verb other than GET, POST, PUT or
        // DELETE leaves all four flags false.
        final String verb = httpRequest.getMethod();
        if (verb.equals("GET")) {
            m_isGet = true;
        } else if (verb.equals("POST")) {
            m_isPost = true;
        } else if (verb.equals("PUT")) {
            m_isPut = true;
        } else if (verb.equals("DELETE")) {
            m_isDelete = true;
        }
        m_webServiceURI = wsURI;
        // Both paths are split on "/", so a leading slash gives an empty first segment in each
        // array.
        m_serviceEndPointPath = m_webServiceURI.toString().split("/");
        m_requestEndPointPath = m_httpRequest.getRequestURI().split("/");
        m_httpRequestContents = "";
        m_isFullPathSubCallEnabled = isFullPathSubCallEnabled;
        m_isStreamProtocolEnabledForSubCalls = isStreamProtocolEnabledForSubCalls;
        m_isJSONErrorReportingEnabled = isJSONErrorReportingEnabled;
        m_httpSecurityType = securityType;
    }

    public void setJson(final MVJSON json) {
        m_mvJson = json;
    }

    public MVJSON getJson() {
        return m_mvJson;
    }

    public boolean isGet() {
        return m_isGet;
    }

    public boolean isPost() {
        return m_isPost;
    }

    public boolean isPut() {
        return m_isPut;
    }

    public boolean isDelete() {
        return m_isDelete;
    }

    public HttpURI getURI() {
        return m_httpRequest.getHttpURI();
    }

    public CharArrayReference getWebServiceURI() {
        return m_webServiceURI;
    }

    public String[] getWebServiceEndPointPath() {
        return m_serviceEndPointPath;
    }

    public String[] getRequestEndPointPath() {
        return m_requestEndPointPath;
    }

    /**
     * Expects the request path to have exactly three more segments than the service path and
     * returns the last one, or an empty string otherwise. For example "/api/svc" splits into 3
     * segments, so 6 are needed, and "/api/svc/items/get/42" gives "42". Anything from a "?"
     * onward is cut, but a "?" at the very start of the segment is kept.
     */
    public String getItemIdFromURL() {
        String id = "";

        final int reqSegmentCount = getWebServiceEndPointPath().length + 3;

        if (m_requestEndPointPath.length == reqSegmentCount) {
            id = m_requestEndPointPath[reqSegmentCount - 1];
            final int idx = id.indexOf("?");
            if (idx > 0) {
                id = id.substring(0, idx);
            }

        }
        return id;
    }

    public String getName() {
        return m_name;
    }

    public String getDefaultContentType() {
        return m_defaultContentType;
    }

    public void setDefaultContentType(final String defaultContentType) {
        m_defaultContentType = defaultContentType;
        m_isJson = m_defaultContentType.equalsIgnoreCase(MVConstants.CONTENT_TYPE_JSON);
    }

    public Request getRequest() {
        return m_httpRequest;
    }

    public Response getResponse() {
        return m_httpResponse;
    }

    public boolean isRest() {
        return m_isRest;
    }

    /**
     * Unknown codes fall back to the 9999 entry; status 0 gives 200, 202 gives 404, and 7 gives
     * the 500 entry.
     */
    public static HttpResponseMessage getHttpResponseFromStatus(final int status) {
        final HttpResponseMessage httpResponseMessage = m_MV_HTTP_STATUS_MAP.get(status);
        if (httpResponseMessage == null) {
            return m_MV_HTTP_STATUS_MAP.get(9999);
        }
        return httpResponseMessage;
    }

    public InputStream getInputStream() throws IOException {
        return m_httpRequest.getInputStream();
    }

    /**
     * Reads the whole body in 1024-character chunks until end of stream, decoding with the
     * platform default charset because the reader is given none; an IOException is wrapped in a
     * TLException.
     */
    public String getInputStreamAsString() throws TLException {
        final StringBuilder sb = new StringBuilder();
        try {
            final ServletInputStream in = m_httpRequest.getInputStream();
            final InputStreamReader isr = new InputStreamReader(in);
            int len = -1;
            char[] buf = new char[1024];
            while ((len = isr.read(buf, 0, buf.length)) > -1) {
                sb.append(buf, 0, len);
            }
        } catch (IOException ioe) {
            throw new TLException(ioe);
        }
        return sb.toString();
    }

    /**
     * Returns the header names as one list separated by the value mark, then an attribute mark,
     * then the values in the same order, with method and Remote-Address appended last. A request
     * with only a Host header gives Host, method and Remote-Address, the attribute mark, then the
     * host value, the verb and address:port. Absent header values become empty strings so that
     * positions stay aligned.
     */
    public String getRequestHeaderFields() {
        final StringBuilder hdrNames = new StringBuilder();
        final StringBuilder hdrVals = new StringBuilder();
        String hdrName, hdrVal;
        Enumeration<?> hdrs = m_httpRequest.getHeaderNames();
        while (hdrs.hasMoreElements()) {
            hdrName = (String) hdrs.nextElement();
            hdrVal = m_httpRequest.getHeader(hdrName);
            hdrNames.append(hdrName).append(MVConstants.VAL_MARK);
            hdrVals.append(hdrVal != null ? hdrVal : "").append(MVConstants.VAL_MARK);
        }

        // both method and remote addr/port are special cases that are not part of the headers
        hdrNames.append("method");
        hdrVals.append(m_httpRequest.getMethod());
        hdrNames.append(MVConstants.VAL_MARK).append("Remote-Address");
        hdrVals.append(MVConstants.VAL_MARK).append(m_httpRequest.getRemoteAddr() + ":" + m_httpRequest.getRemotePort());
        return hdrNames.append(MVConstants.ATTR_MARK).append(hdrVals).toString();
    }

    /**
     * Reads header names from attribute 1 and values from attribute 2 and pairs them by value
     * position; the count comes from the names, so extra values are ignored.
     */
    public void setResponseHeaderFields(final String rsp) {
        final String names = MVString.extract(rsp, 1);
        final String vals = MVString.extract(rsp, 2);
        final int cnt = MVString.dcount(names, MVConstants.VM);

        String hdrName, hdrVal;
        for (int i = 0; i < cnt; i++) {
            hdrName = MVString.extract(names, 1, i + 1);
            hdrVal = MVString.extract(vals, 1, i + 1);
            m_httpResponse.setHeader(hdrName, hdrVal);
            // A header named status, in any case, also sets the HTTP status when its value parses
            // as an integer; a non-numeric value is still set as a header but leaves the status
            // alone.
            if (hdrName.equalsIgnoreCase("status")) {
                try {
                    final int statusCode = Integer.parseInt(hdrVal);
                    m_httpResponse.setStatus(statusCode);
                } catch (NumberFormatException nfe) {
                }
            }
        }
        return;
    }

    public boolean isJson() {
        return m_isJson;
    }

    public void setOutputComplete(final boolean outputComplete) {
        m_outputComplete = outputComplete;
    }

    public boolean isOutputComplete() {
        return m_outputComplete;
    }

    public void setHttpRequestContents(final String httpRequestContents) {
        m_httpRequestContents = httpRequestContents;
    }

    public String getHttpRequestContents() {
        return m_httpRequestContents;
    }

    public boolean isFullPathSubCallEnabled() {
        return m_isFullPathSubCallEnabled;
    }

    public boolean isStreamProtocolEnabledForSubCalls() {
        return m_isStreamProtocolEnabledForSubCalls;
    }
    
    public boolean isJSONErrorReportingEnabled(){
        return m_isJSONErrorReportingEnabled;
    }

    /**
     * Gets the user name and password provided in the HTTP headers in the format "username:password".
     * If not passed in the HTTP headers, an empty string will be returned.
     * @return String  in the format "username:password" or empty string
     */
    public String getCredentials() {
        final String attribute = "Authorization";
        String creds = "";
        String authHeader = m_httpRequest.getHeader(attribute);
        if (authHeader != null && authHeader.length() > 0) {
            // The scheme word before the first space is not checked: the piece after it is
            // Base64-decoded and turned into a string with the platform default charset, and a
            // header without a space yields an empty string.
            String[] pieces = authHeader.split(" ");
            if (pieces!= null && pieces.length > 1) {
                char[] encodedCharacters = pieces[1].toCharArray();
                Base64Decoder decoder = new Base64Decoder();
                decoder.decode(encodedCharacters, 0, encodedCharacters.length);
                ByteArrayReference decodedCharacters = decoder.getEncodedCharacters();
                creds = new String(decodedCharacters.getArray(), decodedCharacters.getOffset(), decodedCharacters.getLength());
            }
        }
        return creds;
    }

    public String getHttpSecurityType() {
        return m_httpSecurityType;
    }
}
