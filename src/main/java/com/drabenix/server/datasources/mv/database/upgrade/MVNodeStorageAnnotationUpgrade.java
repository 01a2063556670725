/*
 * Upgrades MV collection descriptors stored in the admin collection. upgrade queries descriptors
 * that contain an adi-number attribute and streams the results through
 * MVDescriptorUpgradeSerializer into a UTF-8 buffer. It then splits that buffer into one
 * descriptor per returned URI and hands each pair to processUpgrade, which replaces the stored
 * document with the rewritten text. The listener receives begin, one progress call per document,
 * and end with false if any error was recorded. The first error, whether from the serializer, a
 * replacement or a thrown exception, is the one printed.
 */
package com.drabenix.server.datasources.mv.database.upgrade;

import com.drabenix.error.TLException;
import com.drabenix.server.database.upgrade.DatabaseUpgrade;
import com.drabenix.server.database.upgrade.DatabaseUpgradeListener;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.query.XQueryEngineExtension;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.xml.parser.semtex.NullOutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MVNodeStorageAnnotationUpgrade implements DatabaseUpgrade {
      public void upgrade(String databaseName, DatabaseUpgradeListener listener) {
                  listener.begin(databaseName);
                  ByteArrayOutputStream outputStream = null;
                  Throwable error = null;
                try {
                        outputStream = new ByteArrayOutputStream();
                    MVDescriptorUpgradeSerializer serializer = new MVDescriptorUpgradeSerializer(outputStream,"UTF-8");
                    // Returns whole descriptor documents in which an attribute named adi-number
                    // appears at any depth.
                    String xquery = " for $i in collection('tiginternal:///admin/collection') where fn:exists($i//@adi-number) " +
                                           " return $i ";
                    XQueryStatement statement = XQueryEngineExtension.getInstance().createTransientQuery(xquery);
                    statement.execute(new StandaloneQueryContext(), serializer);
                    statement.close();
                    // The serializer is completed and the buffer flushed before the text is read,
                    // so the string holds all serialized output.
                    serializer.setComplete();
                    outputStream.flush();
                    String collections = outputStream.toString("UTF-8");
                    List<String> uris = serializer.getURIs();
                    List<String> descs =  new ArrayList<String>();
                    // Serializer errors are taken first, so a parse or write failure there
                    // outranks any later replacement failure.
                    error = serializer.getThrowableError();
                    // With two or more URIs, the text is cut after each </collection-descriptor>
                    // end tag. For example,
                    // "<collection-descriptor>A</collection-descriptor><collection-descriptor>B</collection-descriptor>"
                    // yields two chunks, and any text after the last end tag is dropped. With one
                    // URI or none, the whole buffer counts as a single descriptor.
                    if (uris.size() > 1) {
                                  int i = 0;
                                  String str = null;
                                  int endTag = 0;
                                  int length = collections.length();
                                  // split the serialized output into one descriptor per document
                                  while (i < length) {
                                          endTag = collections.indexOf("</collection-descriptor>", i);

                                          if (endTag < 0)
                                                  break;

                                          str = collections.substring(i, endTag + ("</collection-descriptor>").length());
                                          descs.add(descs.size(), str);
                                          i = endTag + ("</collection-descriptor>").length();
                                  }
                    }
                      else {
                                  descs.add(collections);
                    }
                  for (int i = 0; i < uris.size(); i++) {
                                          // Descriptors are paired with URIs by position. If fewer
                                          // chunks than URIs were cut, get throws and the catch
                                          // below records it.
                                          TLException failed = processUpgrade(ServerRuntime.getInstance(), uris.get(i), descs.get(i));
                                          if (error == null) {
                                                  error = failed;
                                          }
                                          // Progress is zero-based and reported after each
                                          // document, so three documents report 0, 1 and 2 of 3.
                                          listener.onProgressUpdate(i, uris.size());
                      }
                }
                catch (Exception e) {
                         if (error == null) {
                                          error = e;
                         }
                }
                finally {
                        if (outputStream != null) {
                                  try {
                                          outputStream.close();
                                  }
                                  catch (IOException e) {
                                         // ignore
                                  }
                        }
                        if (error != null) {
                                  error.printStackTrace();
                                listener.end(false);
                          }
                          else {
                                listener.end(true);
                          }
                  }

      }

    /**
     * Per-document failures are printed and returned, so the remaining documents still run and
     * listener.end reports the failure.
     */
    private static TLException processUpgrade(QueryRuntime queryRuntime, String uri, String descriptor) {
                try {
                       // The external URI is converted to an internal entry id, whose string form
                       // is what tig:replace-document receives.
                       ExternalEntryId externalEntryId = new ExternalEntryId(queryRuntime, uri);
                       InternalEntryId entryId = new InternalEntryId(externalEntryId);
                       System.out.println("***** Upgrading mv collection-descriptor... " + externalEntryId.toUrl());
                       // The descriptor text is spliced in unquoted, so it is evaluated as an XML
                       // element constructor; the entry id is escaped as a string literal.
                       String xquery = " tig:replace-document('" + entryId.toString().replace("&", "&amp;").replace("'", "''") + "'," + descriptor + ")";
                       XQueryStatement statement = XQueryEngineExtension.getInstance().createTransientQuery(xquery);
                       // The replacement returns nothing of use, so its output is discarded.
                       statement.execute(new StandaloneQueryContext(), NullOutputSequence.getInstance());
                       statement.close();
        }
        catch (TLException exception) {
                exception.printStackTrace();
                return exception;
        }
        return null;
    }
}
