// Stand-in for the host's filter that accepts documents whose original content type is in a set.
package com.drabenix.xquery.streaming.filter;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.io.InputSequenceProperties;
import com.drabenix.xquery.streaming.StreamFilter;

import java.util.Set;

public class ContentTypeFilter implements StreamFilter {
	private final Set<CharArrayReference> m_contentTypes;

	public ContentTypeFilter(Set<CharArrayReference> contentTypes) {
		m_contentTypes = contentTypes;
	}

	public boolean accepts(CharArrayReference uri, PropertyAccessor properties) throws TLException {
		XSString contentType = new XSString();
		properties.getProperty(contentType, InputSequenceProperties.ORIGINAL_CONTENT_TYPE);
		for (CharArrayReference accepted : m_contentTypes) {
			if (accepted.toString().equals(contentType.toString())) {
				return true;
			}
		}
		return false;
	}
}
