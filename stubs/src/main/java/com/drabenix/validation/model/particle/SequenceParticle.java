// Stand-in for the host's sequence particle of a content model.
package com.drabenix.validation.model.particle;

import com.drabenix.error.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class SequenceParticle extends Particle {
	private final List<Particle> m_particles = new ArrayList<Particle>();

	public void add(Object key, Particle particle) throws ValidationException {
		m_particles.add(particle);
	}

	public void setMinimum(int minimum) {
	}

	public void setMaximum(String maximum) {
	}
}
