// Stand-in for the host's web-service endpoint: Jetty on loopback serves the mapped functions of the data sources at
// SERVICE-URI/DATASOURCE/FUNCTION[/WORD...]. Its settings are system properties, read at each request: host.ws.uri
// (/mv), host.ws.content-type (text/xml; a request's "accept" parameter overrides it), host.ws.rest, host.ws.full-path,
// host.ws.stream, host.ws.json-errors (false) and host.ws.security (NONE, or HOST: the Basic-auth user logs on).
package com.drabenix.server;

import com.drabenix.server.datasources.DataSourceEntry;
import com.drabenix.server.datasources.mv.MVExecutable;
import com.drabenix.server.datasources.mv.MVJSON;
import com.drabenix.server.datasources.mv.WebServiceContext;
import com.drabenix.server.datasources.mv.subroutine.MVArgument;
import com.drabenix.util.CharString;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.QueryContext;
import com.drabenix.xquery.compile.types.Element;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.framework.ExternalVariableFactory;
import com.drabenix.xquery.module.BuiltInModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class WebServiceHandler extends AbstractHandler {

	/** Serves web-service calls on the loopback port (0: a free one) and gives the port. */
	public static int start(int port) throws Exception {
		org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		server.setHandler(new WebServiceHandler());
		server.start();
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	private static String setting(String name, String otherwise) {
		return System.getProperty("host.ws." + name, otherwise);
	}

	private static boolean setting(String name) {
		return Boolean.parseBoolean(setting(name, "false"));
	}

	/**
	 * Runs the function the path names: its statement gets the request's context, and the request's parameters bound to
	 * its input arguments by name (as text in JSON, where an element argument is given as JSON); its output is written
	 * unless the plug-in has already completed the response.
	 */
	public void handle(String target, Request request, HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws IOException {
		request.setHandled(true);
		Response response = request.getResponse();
		String uri = setting("uri", "/mv");
		String[] path = request.getRequestURI().split("/");
		int at = uri.split("/").length;
		try {
			MVExecutable function = request.getRequestURI().startsWith(uri + "/") && path.length > at + 1 ? function(path[at], path[at + 1]) : null;
			if (function == null) {
				response.sendError(404, "no mapped function " + request.getRequestURI());
				return;
			}
			MVXQueryStatement statement = (MVXQueryStatement) function.asStatement();
			WebServiceContext context = new WebServiceContext(path[at + 1], new CharString(setting("content-type", "text/xml")), request, response, setting("rest"),
				new CharString(uri), setting("full-path"), setting("stream"), setting("json-errors"), setting("security", "NONE"));
			if (request.getParameter("accept") != null) { // a form body's parameters are read here, before the body
				context.setDefaultContentType(request.getParameter("accept"));
			}
			QueryContext bindings = new QueryContext();
			for (MVArgument argument : statement.getArgumentList()) {
				String[] values = request.getParameterValues(argument.getName());
				bindings.bind(ExternalVariableFactory.create(argument.getName(), context.isJson() ? "xs:string" : argument.getInputType(), values == null ? new String[0] : values));
			}
			context.setHttpRequestContents(context.getInputStreamAsString());
			if (context.isJson() && context.getHttpRequestContents().trim().length() > 0) {
				context.setJson(new MVJSON(new StringReader(context.getHttpRequestContents())));
			}
			statement.setWebServiceContext(context);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			OutputSequenceSerializer output = OutputSequenceSerializer.newInstanceUTF8(bytes);
			ItemType type = statement.getMetaData().getReturnType().getItemType();
			if (type instanceof Element && ((Element) type).getName() != null) {
				output.storeElement(0, null, ((Element) type).getName(), 0, null, false);
			}
			statement.execute(bindings, output, System.currentTimeMillis());
			output.setComplete();
			if (statement.hasOutput() && !statement.isOutputComplete() && !response.isCommitted()) {
				response.setContentType(context.getDefaultContentType() + ";charset=UTF-8");
				response.getOutputStream().write(bytes.toByteArray());
			}
		} catch (Exception e) {
			if (!response.isCommitted()) {
				response.setStatus(500);
				response.setContentType("text/xml;charset=UTF-8");
				response.getOutputStream().write(HostMain.error(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** The mapped function of that name in the data source's modules, null when there is none. */
	private static MVExecutable function(String dataSource, String name) throws Exception {
		DataSourceEntry entry = Server.findDatasource(dataSource);
		for (Iterator<?> modules = entry == null ? null : entry.getDelegatingDataSource().getXQueryModules(); modules != null && modules.hasNext();) {
			Object function = ((BuiltInModule) modules.next()).getFunction(new CharString(name));
			if (function instanceof MVExecutable) {
				return (MVExecutable) function;
			}
		}
		return null;
	}
}
