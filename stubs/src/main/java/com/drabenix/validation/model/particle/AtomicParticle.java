// Stand-in for the host's element particle.
package com.drabenix.validation.model.particle;

import com.drabenix.util.xml.QName;
import com.drabenix.validation.Element;

public class AtomicParticle extends Particle {
	public AtomicParticle(QName name, Element element) {
	}
}
