// Stand-in for the host's description of a function of a built-in module.
package com.drabenix.xquery.module;

import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.functions.AccessRights;
import com.drabenix.xquery.functions.Composer;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.drabenix.xquery.functions.Transformer;
import com.drabenix.xquery.java.JavaSequenceType;

public class ModuleFunctionDescriptor implements FunctionDescriptor {
	protected XQueryModule m_xqueryModule;
	protected boolean m_isStateful;
	protected int m_extensibilityType;
	private QName m_name;
	private FunctionSignature[] m_signatures = new FunctionSignature[0];

	public ModuleFunctionDescriptor(BuiltInModule module) {
		m_xqueryModule = module;
	}

	public void setName(Object prefix, QName name) {
		m_name = name;
	}

	public QName getName() {
		return m_name;
	}

	public void setAccessRights(AccessRights rights) {
	}

	public void addArgumentTypes(JavaSequenceType output, JavaSequenceType[] inputs) {
		m_signatures = new FunctionSignature[] { new FunctionSignature(output) };
	}

	public FunctionSignature[] getSignatures() {
		return m_signatures;
	}

	public SequenceType getReturnType(FunctionSignature signature) {
		return signature.getReturnType();
	}

	public boolean isVisible() {
		return true;
	}

	public void markAsStateful() {
		m_isStateful = true;
	}

	public void markDeterminism(boolean deterministic) {
	}

	public void setDescription(UnsyncStringBuffer description) {
	}

	public void setImplementation(String method) {
	}

	public void setImplementor(Class<?> implementor) {
	}

	public void setComposer(Composer composer) {
	}

	public void setTransformer(Transformer transformer) {
	}
}
