(: Stand-in for the host's built-in tig: functions that the plug-in's queries call; XQueryEngine imports it.
   They work on the host home (setting tigerlogic.home): deployed adapters in admin/adapters, documents named by
   their entry id, e.g. tlx:///admin/collections/NAME is admin/collections/NAME.xml. :)
module namespace tig = 'http://www.rainingdata.com/TigerLogic/namespaces/tig';

declare %private function tig:file($path as xs:string) as xs:string {
  Q{java:java.lang.System}getProperty('tigerlogic.home') || '/' || $path || '.xml'
};

(: The deployed adapter descriptors. :)
declare function tig:list-adapters() as element(tig:adapters) {
  <tig:adapters>{ collection('admin://adapters')/* }</tig:adapters>
};

(: Deploys an adapter descriptor under its name. :)
declare function tig:deploy-adapter($descriptor as element()) as empty-sequence() {
  file:write(tig:file('admin/adapters/' || $descriptor/tig:name), $descriptor)
};

(: Replaces the document of an entry id with the given one. :)
declare function tig:replace-document($uri as xs:string, $document as node()) as empty-sequence() {
  file:write(tig:file(replace($uri, '^[a-z]+:///', '')), $document)
};
