// Stand-in for the host's table of XML Schema built-in types, found by name or type code.
package com.drabenix.validation;

import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.SchemaType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BasicTypes {
	private static final BasicTypes INSTANCE = new BasicTypes();
	private final Map<String, SchemaType> m_byName = new HashMap<String, SchemaType>();

	private BasicTypes() {
		for (Field field : SchemaType.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == SchemaType.class) {
				try {
					SchemaType type = (SchemaType) field.get(null);
					m_byName.put(type.getQName().getLocalName().toString(), type);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static BasicTypes getInstance() {
		return INSTANCE;
	}

	/** The built-in type of that name (the namespace is XML Schema's), or null. */
	public SchemaType get(QName name) {
		return m_byName.get(name.getLocalName().toString());
	}

	public SchemaComponent getBasicType(int code) {
		return new SchemaComponent();
	}
}
