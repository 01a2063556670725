/*
 * Collects XML element and text events for one dynamic array and, on completion, writes them to a
 * buffer as a string separated by attribute marks. storeElement matches each element name against
 * the descriptor by nesting level: level 1 is an attribute or multivalue group, level 2 a value or
 * subvalue group inside the current multivalue, and level 3 a subvalue. The match sets the
 * attribute number, m_amc, that the next text belongs to. storeText appends that text to the
 * attribute's accumulated string, prefixed by the current node's delimiter when the node is a
 * repeat occurrence. setBuffer must be called before setComplete.
 */
package com.drabenix.server.datasources.mv.subroutine;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.mv.MVDynamicArrayDescriptor;
import com.drabenix.server.dataobjects.mv.MVMultiValues;
import com.drabenix.server.dataobjects.mv.MVSubValues;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharBufferReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.bramemex.mvapi.MVConstants;

import java.util.HashMap;

public class MVArgumentDynamicOutputSequence extends AbstractOutputSequence {

	private CharBufferReference m_buffer;
	private final MVDynamicArrayDescriptor m_mvDynamicArrayDescriptor;
	private MVMultiValues m_currentMultiValue;
	private MVSubValues m_currentMultiSubValue;
	/**
	 * Attribute number, as a decimal string, mapped to the text gathered so far for that field.
	 */
	private HashMap<String,String> m_mvAttributes;
	/**
	 * Occurrence counters keyed by element name, "*", and level, e.g. "Lines*1".
	 */
	private HashMap<String,MVNode> m_mvIndex;
	/**
	 * -1 means no current target, and text arriving in that state is dropped.
	 */
	private int m_amc;
	private MVNode m_mvNode;
	/**
	 * Highest attribute number that received text; it decides how many fields setComplete writes.
	 */
	private int m_lastAttribute;

	private static final String AM = MVConstants.AM;
	private static final String VM = MVConstants.VM;
	private static final String SVM = MVConstants.SVM;

	/**
	 * Instantiates a new output sequence that builds a dynamic array for the given descriptor.
	 */
	public MVArgumentDynamicOutputSequence(MVDynamicArrayDescriptor mvDynamicArrayDescriptor) {
		super();
		m_mvDynamicArrayDescriptor =  mvDynamicArrayDescriptor;
		m_currentMultiValue = null;
		m_currentMultiSubValue = null;
		m_mvAttributes = new HashMap<String,String>();
		m_mvIndex = new HashMap<String, MVNode>();
		m_mvNode = null;
		m_amc = -1;
		m_lastAttribute = -1;
	}

	public void setBuffer(CharBufferReference buffer){
		m_buffer = buffer;
	}

	@Override
	public void setComplete() throws TLException { 

		String value;
		// Writes fields 1 through m_lastAttribute, with empty text for gaps and an attribute mark
		// between fields. For example, fields 1="A" and 3="C" give A, AM, an empty field, AM, then
		// C. If no text was stored, nothing is written.
		for(int i=1; i <= m_lastAttribute; i++){
			value = m_mvAttributes.get(String.valueOf(i));
			m_buffer.append((value!=null)?value:"");
			if(i != m_lastAttribute){
				m_buffer.append(MVConstants.AM);  
			}
		}
		super.setComplete();
	}

	@Override
	public void storeText(int parent, CharArrayReference text, int occurrences, boolean dataEvent) throws TLException {
		if(m_amc != -1){
			String amcKey = String.valueOf(m_amc);
			String value = m_mvAttributes.get(amcKey);
			String textValue = text.toString();

			if(value == null){
				value = textValue;
			}
			else{
				// The delimiter is added only when the node has occurred more than once and the
				// field already has text. For example, a second "Lines" group makes the count 1,
				// so "a" then "b" become "a" VM "b".
				if(m_mvNode.m_cnt > 0){
					value = value + m_mvNode.m_delimiter;
				}
				value = value + textValue;
			}

			m_mvAttributes.put(amcKey, value);
			if(m_amc > m_lastAttribute){
				m_lastAttribute = m_amc;
			}

			// A data event closes the target, so further text is ignored until another matched
			// element; without one, the target stays open.
			if (dataEvent)
			{
				m_amc = -1;
			}
		}
	}

	@Override
	public void storeElement(int parent, CharArrayReference namespace, QName name, int level, ElementAnnotation element, boolean complete) throws TLException {
		boolean found = false;
		int i=0;
		String elementName = name.getLocalName().toString(); 
		// Every element start clears the target first, so an unmatched element never receives text
		// meant for an earlier one.
		m_amc = -1;

		switch (level){
		case 1:
			for(i=0;i<m_mvDynamicArrayDescriptor.getAttributeCount();i++){
				if(elementName.equals(m_mvDynamicArrayDescriptor.getAttribute(i).getName())){
					m_amc = m_mvDynamicArrayDescriptor.getAttribute(i).getAttributeNumber();
					setCurrentNode(elementName, level,AM);
					found = true;
					break;
				}
			}
			if(!found){
				for(i=0;i<m_mvDynamicArrayDescriptor.getMultiValueCount();i++){
					if(elementName.equals(m_mvDynamicArrayDescriptor.getMultiValue(i).getName())){
						m_currentMultiValue =  m_mvDynamicArrayDescriptor.getMultiValue(i); 
						setCurrentNode(elementName, level,VM);
						// On entering a multivalue group, each subvalue group's counter is set to
						// -1, so its first occurrence in this group rises to 0 and adds no SVM.
						// Subvalue fields that already hold text get a VM, so new subvalues start
						// the next value position.
						for(int j=0; j<m_currentMultiValue.getMultiSubValueCount(); j++){
							MVSubValues mvSubValue = m_currentMultiValue.getMultiSubValue(j);
							resetNode(mvSubValue.getName(), level+1);
							for(int k=0;k<mvSubValue.getSubValueCount();k++){
								String amcKey = String.valueOf(mvSubValue.getSubValue(k).getAttributeNumber());
								String value = m_mvAttributes.get(amcKey);
								if(value != null){
									m_mvAttributes.put(amcKey, value + MVConstants.VM);
								}
							}
						}
					}
				}
			}
			break;
		case 2:
			if(m_currentMultiValue != null){
				for(i=0;i<m_currentMultiValue.getValueCount();i++){
					if(elementName.equals(m_currentMultiValue.getValue(i).getName())){
						m_amc = m_currentMultiValue.getValue(i).getAttributeNumber();
						// Value elements use the group's level-1 node, so their delimiter is VM
						// and repeats follow the group's occurrence count.
						setNode(m_currentMultiValue.getName(), 1);
						found = true;
						break;
					}
				}
				if(!found){
					for(i=0;i<m_currentMultiValue.getMultiSubValueCount();i++){
						if(elementName.equals(m_currentMultiValue.getMultiSubValue(i).getName())){
							m_currentMultiSubValue = m_currentMultiValue.getMultiSubValue(i);
							// Subvalue groups get their own level-2 node with SVM as the
							// delimiter.
							setCurrentNode(elementName, level,SVM);
							break;
						}
					}
				}
			} 
			break;
		case 3:
			if(m_currentMultiSubValue != null){
				for(i=0;i<m_currentMultiSubValue.getSubValueCount();i++){
					if(elementName.equals(m_currentMultiSubValue.getSubValue(i).getName())){
						// Level 3 leaves m_mvNode at the subvalue group's node, so repeats of that
						// group are joined with SVM.
						m_amc = m_currentMultiSubValue.getSubValue(i).getAttributeNumber();
						break;
					}
				}  
			} 
			break;
		}  
	}

	/**
	 * The first sight of a key creates a node with count 0; each later sight increments it, and
	 * the count drives the delimiter in storeText.
	 */
	private void setCurrentNode(final String elementName,final int level,final String delimiter){
		String key = elementName + "*" + level;
		m_mvNode = m_mvIndex.get(key);
		if(m_mvNode == null){
			m_mvNode = new MVNode(delimiter);
			m_mvIndex.put(key, m_mvNode);
		}
		else{
			m_mvNode.m_cnt++;
		}
	}

	/**
	 * Resets the occurrence counter of the node registered for the given element and level.
	 */
	private void resetNode(final String elementName,final int level){
		String key = elementName + "*" + level;
		MVNode mvNode = m_mvIndex.get(key); 
		if(mvNode != null){
			mvNode.m_cnt = -1;
		}
	}

	private void setNode(final String elementName,final int level){
		String key = elementName + "*" + level;
		// Can leave m_mvNode null when the group was never registered through setCurrentNode.
		m_mvNode = m_mvIndex.get(key);
	}

	/**
	 * m_cnt counts occurrences after the first, or holds -1 after a reset; m_delimiter is the mark
	 * placed between repeats.
	 */
	class MVNode {
		int m_cnt;
		String m_delimiter;
		MVNode(String delimiter){
			m_cnt = 0;
			m_delimiter = delimiter;
		}
	}
}
