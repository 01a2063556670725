// Stand-in for the host's content model of a complex type.
package com.drabenix.validation.model;

import com.drabenix.validation.model.particle.SequenceParticle;

public class ParticleModel {
	public ParticleModel(SequenceParticle particle) {
	}
}
