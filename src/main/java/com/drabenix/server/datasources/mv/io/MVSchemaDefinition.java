/*
 * Builds a schema view of an MV collection from its node definition list. The constructor copies
 * each definition's meta node into a generic meta node, stored in the inherited array at the slot
 * given by its handle. Each copy is linked to its already built parent, or to the pseudo-root when
 * it has none. The navigation methods do not use that array; they all delegate to a MetaNodeList
 * built over the same definitions.
 */
package com.drabenix.server.datasources.mv.io;

import com.drabenix.server.nodedefinitions.NodeDefinition;
import com.drabenix.server.nodedefinitions.NodeDefinitionList;
import com.drabenix.server.query.metanodes.MetaNodeList;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xquery.common.MetaNode;
import com.drabenix.xquery.common.SchemaIterator;
import com.drabenix.xquery.generic.GenericMetaNode;
import com.drabenix.xquery.generic.GenericSchemaDefinition;

import java.util.Iterator;

public class MVSchemaDefinition
	extends GenericSchemaDefinition
{
	private final MetaNodeList m_metaNodeList;

	public MVSchemaDefinition(NodeDefinitionList ndl)
	{
		m_metaNodeList = new MetaNodeList(ndl);

		//
		//  Construct an array of meta nodes resembling the meta node
		//  tree so the traversal operators can be used on it.
		Iterator itr = ndl.iterator();		
		while (itr.hasNext()) {

			NodeDefinition nodeDefinition = (NodeDefinition) itr.next();
			MetaNode metaNode = nodeDefinition.getMetaNode(); 

			MetaNode parent = metaNode.getParent();
			MetaNode parentNode;			

			if (parent == null) {

				parentNode = PSEUDO_ROOT;
			}
			else {

				// Parents must come before their children in the list. If a parent has not been
				// placed yet, its slot is null, or the index is out of range when its handle lies
				// beyond the array.
				parentNode = m_metaNodes[parent.getHandle()];
			}			

			GenericMetaNode newMetaNode = 
				newGenericMetaNode(
						metaNode.getHandle(),
						parentNode,
						metaNode.getName(),
						metaNode.getNodeType(),
						5,
						null);				
			
			//
			//  Ensure that the array vector is the correct size.
			//
			if (m_metaNodeCount < metaNode.getHandle()) {
	
				m_metaNodeCount = metaNode.getHandle();
			}
			
			// m_metaNodeCount holds the highest handle seen so far, not a count. The array grows
			// once that handle reaches its length, with 16 slots of headroom. For example, handle
			// 20 with length 16 gives a 36-slot array.
			if (m_metaNodeCount >= m_metaNodes.length) {
	
				MetaNode[] temp = new MetaNode[m_metaNodeCount + 16];
	
				System.arraycopy(m_metaNodes, 0, temp, 0, m_metaNodes.length);
	
				m_metaNodes = temp;
			}

			m_metaNodes[metaNode.getHandle()] = newMetaNode;
		}
	}

	public void
		getChildNodes(
			SchemaIterator result,
			QName name,
			SchemaComponent component,
			MetaNode parent)
	{
		// Like every traversal below, this goes to the MetaNodeList and not to the array built in
		// the constructor.
		m_metaNodeList.getChildNodes(result, name, component, parent);
	}

	public void
		getDescendantNodes(
			SchemaIterator result,
			QName name,
			SchemaComponent component,
			MetaNode parent,
			boolean selfDescendants)
	{
		m_metaNodeList.getDescendantNodes(result, name, component, parent, selfDescendants);
	}

	public void
		getSelfNode(
			SchemaIterator result,
			QName name,
			SchemaComponent component,
			MetaNode self)
	{
		m_metaNodeList.getSelfNode(result, name, component, self);
	}

	public void
		getParentNodes(
			SchemaIterator result,
			QName name,
			SchemaComponent component,
			MetaNode child)
	{
		m_metaNodeList.getParentNodes(result, name, component, child);
	}

	public void
		getAncestorNodes(
			SchemaIterator result,
			QName name,
			SchemaComponent component,
			MetaNode child,
			boolean selfAncestors)
	{
		m_metaNodeList.getAncestorNodes(result, name, component, child, selfAncestors);
	}

	public void
		getAttributeNodes(
			SchemaIterator result,
			QName name,
			SchemaComponent component,
			MetaNode parent)
	{
		m_metaNodeList.getAttributeNodes(result, name, component, parent);
	}

	public void
		getBinaryMetaNodes(
			SchemaIterator result,
			int operator,
			CharSequence key,
			MetaNode context)
	{
		m_metaNodeList.getBinaryMetaNodes(result, operator, key, context);
	}
}
