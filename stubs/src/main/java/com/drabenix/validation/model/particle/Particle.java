// Stand-in for the host's particle of a content model.
package com.drabenix.validation.model.particle;

public class Particle {
}
