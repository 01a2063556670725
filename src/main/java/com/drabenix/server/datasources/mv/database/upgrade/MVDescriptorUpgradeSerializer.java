/*
 * Serializes XQuery output while rewriting collection descriptors for the MV storage annotation
 * upgrade. Unprefixed adi-number and read-only attributes are not written. Instead, storeAttribute
 * keeps their parsed values and raises a pending flag. storeElement then writes each pending value
 * as a child element just before the next TIG_NS field-number element and clears the flag. A
 * class-name attribute holding the TLX node storage annotation is written with the MV annotation
 * value instead, and other attributes pass through unchanged. storeDocument records each document
 * URI in arrival order, and the first error seen is kept for the caller to read once serialization
 * ends.
 */
package com.drabenix.server.datasources.mv.database.upgrade;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.NullPropertyAccessor;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MVDescriptorUpgradeSerializer extends OutputSequenceSerializer {

        private boolean m_foundNewADI   = false;
        private boolean m_foundNewReadOnly  = false;
        /**
         * Stays -1 until an adi-number attribute parses. A value that fails to parse leaves the
         * previous number in place, and that number is the one written.
         */
        private int     m_currentADINumber      = -1;
        private boolean m_currentReadOnly   = false;
        private final List<String>  m_documentURIs;
        private final CharArrayReference    m_targetStorageAnnotationReplace = new CharString("java:com.drabenix.server.dataobjects.tlx.TLXNodeStorageAnnotation");
        private final CharArrayReference    m_newStorageAnnotationValue  = new CharString("java:com.drabenix.server.dataobjects.mv.MVNodeStorageAnnotation");
        private final String m_adiNumberString;
        private final QName m_adiNumberQName;
        private final String m_readOnlyString;
        private final QName m_readOnlyQName;
        private final QName m_fieldNumberQName;
        private final QName m_classNameQName;

        /**
         * Holds only the first failure. Later ones are dropped so the earliest cause is what
         * getThrowableError returns.
         */
        private Throwable   m_error;


        public MVDescriptorUpgradeSerializer(
                final OutputStream outputStream,
                final String encoding)
                throws UnsupportedEncodingException
        {
            super(outputStream, encoding);

            m_adiNumberString = "adi-number";
            m_adiNumberQName = new QName(null, m_adiNumberString);
            m_readOnlyString = "read-only";
            m_readOnlyQName = new QName(null, m_readOnlyString);
            m_fieldNumberQName = new QName(MVConstants.TIG_NS, "field-number");
            m_classNameQName = new QName(MVConstants.TIG_NS, "class-name");
            m_documentURIs = new ArrayList<String>();
            m_error = null;
    }

        /**
         * Returns the live list, not a copy. Its order matches the order in which documents were
         * serialized, which the upgrade relies on to pair each URI with its descriptor text.
         */
        public List<String> getURIs()
        {
                return m_documentURIs;
        }

        public Throwable getThrowableError()
        {
                return m_error;
        }

      @Override
    public void storeDocument(
            final CharArrayReference documentURI,
            final com.drabenix.xml.io.PropertyAccessor propertyAccessor) throws com.drabenix.error.TLException
        {
             // Only the URI is recorded here. The superclass storeDocument is not called, so no
             // document-level output is written for this event.
             m_documentURIs.add(m_documentURIs.size(), documentURI.toString());
        }

        public void storeDocument(
                final CharArrayReference documentURI)
                throws TLException
        {
            storeDocument(documentURI, NullPropertyAccessor.getInstance());
        }

        public void storeElement(
                final int index,
                final CharArrayReference prefix,
                final com.drabenix.util.xml.QName qName,
                final int level,
                final com.drabenix.validation.ElementAnnotation elementAnnotation,
                final com.drabenix.xml.parser.common.Attributes attributeList,
                final boolean complete)
                throws TLException
        {
            // Attributes must arrive as separate storeAttribute calls, because that is where
            // adi-number and read-only are captured, so this attribute-list form is rejected
            // outright.
            throw new UnsupportedOperationException("MVDescriptorUpgradeSerializer.storeElement(...,Attributes,...) is unsupported.");
        }

        @Override
        public void storeElement(
                final int index,
                final CharArrayReference prefix,
                final com.drabenix.util.xml.QName qName,
                final int level,
                final com.drabenix.validation.ElementAnnotation elementAnnotation,
                final boolean complete)
                throws TLException
        {
            if (m_fieldNumberQName.equals(qName))
            {
                // Markup still pending in the superclass is closed before the raw writes. This
                // places the injected elements ahead of the field-number start tag that
                // super.storeElement writes at the end. The flag passed is the inverse of
                // complete.
                closeElements(level, (complete)? Boolean.FALSE : Boolean.TRUE);

                try {
                            // If adi-number="7" was seen earlier, this writes
                            // <adi-number>7</adi-number>. Clearing the flag afterward means each
                            // captured value is written once, before the first field-number
                            // element that follows it. If no field-number element follows, the
                            // value is never written.
                            if (m_foundNewADI)
                        {
                                        m_writer.write('<');
                                        m_writer.write(m_adiNumberString);
                                        m_writer.write('>');
                                                m_writer.write(String.valueOf(m_currentADINumber));
                                        m_writer.write('<');
                                        m_writer.write('/');
                                        m_writer.write(m_adiNumberString);
                                        m_writer.write('>');

                                m_foundNewADI = false;
                        }
                            if (m_foundNewReadOnly)
                        {
                                    m_writer.write('<');
                                m_writer.write(m_readOnlyString);
                                m_writer.write('>');
                                // parseBoolean ignores case, so "TRUE" gives
                                // <read-only>true</read-only>, while any other text, such as
                                // "yes", gives false.
                                m_writer.write(String.valueOf(m_currentReadOnly));
                                    m_writer.write('<');
                                m_writer.write('/');
                                m_writer.write(m_readOnlyString);
                                m_writer.write('>');

                                m_foundNewReadOnly = false;
                        }
              } catch (IOException e) {
                            // The IOException is recorded before handleIOException runs, so it is
                            // kept even if that handler throws.
                            if (m_error == null) {
                                        m_error = e;
                            }

                            handleIOException(e);
                  }
            }

            super.storeElement(index, prefix, qName, level, elementAnnotation, complete);
        }

        @Override
        public void storeAttribute(
                final int index,
                final CharArrayReference prefix,
                final com.drabenix.util.xml.QName qName,
                final CharArrayReference value,
                final int level,
                final com.drabenix.validation.TypeAnnotation typeAnnotation,
                final com.drabenix.xml.parser.markup.AttributeMarkup attributeMarkup,
                final boolean complete)
                throws TLException
        {
            if (m_adiNumberQName.equals(qName))
            {
                try {
                            // A non-numeric value is recorded as an error, but the flag below is
                            // still set. The element is then written with the previous number, or
                            // -1.
                            m_currentADINumber = Integer.parseInt(value.toString());
                } catch(Exception exception) {
                            if (m_error == null) {
                                        m_error = exception;
                            }
                    }

                    m_foundNewADI = true;
            } else if (m_readOnlyQName.equals(qName)) {
                try {
                            m_currentReadOnly = Boolean.parseBoolean(value.toString());
                } catch(Exception exception) {
                        if (m_error == null) {
                                        m_error = exception;
                            }
                }

                    m_foundNewReadOnly = true;
            } else if (m_classNameQName.equals(qName) && m_targetStorageAnnotationReplace.equals(value)) {
                super.storeAttribute(index, prefix, qName, m_newStorageAnnotationValue, level, typeAnnotation,
                                         attributeMarkup, complete);
            } else {
                    super.storeAttribute(index, prefix, qName, value, level, typeAnnotation, attributeMarkup,
                                                 complete);
            }
    }

}
