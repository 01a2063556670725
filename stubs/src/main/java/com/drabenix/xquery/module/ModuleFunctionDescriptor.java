// Stand-in for the host's description of a function of a built-in module: name, signatures, and the Java method that implements it.
package com.drabenix.xquery.module;

import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.functions.AccessRights;
import com.drabenix.xquery.functions.Composer;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.drabenix.xquery.functions.Transformer;

import java.util.Arrays;

public class ModuleFunctionDescriptor implements FunctionDescriptor {
	protected XQueryModule m_xqueryModule;
	protected boolean m_isStateful;
	protected int m_extensibilityType;
	private QName m_name;
	private FunctionSignature[] m_signatures = new FunctionSignature[0];
	private AccessRights m_accessRights;
	private String m_implementation;
	private Class<?> m_implementor;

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
		m_accessRights = rights;
	}

	public AccessRights getAccessRights() {
		return m_accessRights;
	}

	/** Adds the signature of these argument types. */
	public void addArgumentTypes(SequenceType output, SequenceType[] inputs) {
		m_signatures = Arrays.copyOf(m_signatures, m_signatures.length + 1);
		m_signatures[m_signatures.length - 1] = new FunctionSignature(output, inputs);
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

	/** The name of the Java method that implements the function; by default the local name in camel case. */
	public void setImplementation(String method) {
		m_implementation = method;
	}

	public String getImplementation() {
		return m_implementation;
	}

	/** The class whose method implements the function; by default the module's. */
	public void setImplementor(Class<?> implementor) {
		m_implementor = implementor;
	}

	public Class<?> getImplementor() {
		return m_implementor;
	}

	public void setComposer(Composer composer) {
	}

	public void setTransformer(Transformer transformer) {
	}
}
