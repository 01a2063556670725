package com.drabenix.server.datasources.mv;

/**
 * The HTTP answer to an MV status: the HTTP status code and an HTML message template whose
 * $http-status, $uri and $msg placeholders are filled in when the response is written.
 */
public class HttpResponseMessage {

    private final int m_status;
    private final String m_message;

    public HttpResponseMessage(final int status, final String message) {
        this.m_status = status;
        this.m_message = message;
    }

    public int getStatus() {
        return m_status;
    }

    public String getMessage() {
        return m_message;
    }
}
