// Stand-in for the host's output sequence that drops everything.
package com.drabenix.xml.parser.semtex;

import com.drabenix.xml.io.AbstractOutputSequence;

public class NullOutputSequence extends AbstractOutputSequence {
	private static final NullOutputSequence INSTANCE = new NullOutputSequence();

	public static NullOutputSequence getInstance() {
		return INSTANCE;
	}
}
