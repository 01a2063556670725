// Stand-in for the host's complex schema type.
package com.drabenix.validation;

import com.drabenix.util.xml.QName;
import com.drabenix.validation.model.ParticleModel;

public class ComplexType extends SchemaComponent {
	public ComplexType(QName name) {
	}

	public void markComplexContent() {
	}

	public void setParticleModel(ParticleModel model) {
	}
}
