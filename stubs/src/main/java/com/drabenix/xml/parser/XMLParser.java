// Stand-in for the host's XML parser that stores what it reads into an output sequence (not parsing yet).
package com.drabenix.xml.parser;

import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

import java.io.IOException;
import java.io.Reader;

public class XMLParser {
	public XMLParser(OutputSequence output) {
	}

	public void setOutputSequence(OutputSequence output) {
	}

	public void setParserContext(QueryRuntime runtime) {
	}

	public void setStream(Reader in) {
	}

	public void parse() throws IOException {
	}
}
