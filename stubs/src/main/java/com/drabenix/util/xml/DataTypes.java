// Stand-in for the host's names of the XML Schema built-in types (xs:string, ...), indexed by type code.
package com.drabenix.util.xml;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DataTypes {
	public static final CharArrayReference[] NAMES = new CharArrayReference[64];

	static {
		for (Field field : SchemaType.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == SchemaType.class) {
				try {
					SchemaType type = (SchemaType) field.get(null);
					NAMES[type.getIntValue()] = new CharString("xs:" + type.getQName().getLocalName());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
