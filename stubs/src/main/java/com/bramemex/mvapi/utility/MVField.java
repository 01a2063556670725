/* Stand-in for the MultiValue client library's record field (see README, stand-in 3): one
 * attribute of a record, read by value and subvalue. */
package com.bramemex.mvapi.utility;

import com.bramemex.mvapi.MVConstants;

public class MVField {

	private final String m_content;

	public MVField(String content) {
		m_content = content == null ? "" : content;
	}

	public int countValueMark() {
		return MVString.dcount(m_content, MVConstants.VM);
	}

	public int countSubValueMark(int vm) {
		return MVString.dcount(MVString.extract(m_content, 1, vm), MVConstants.SVM);
	}

	public String getContent(int adi, int vm, int svm) {
		return MVString.extract(m_content, 1, vm, svm);
	}
}
