/*
 * Lets one Renderable be handed out while the renderer that does the work is chosen or swapped
 * later; output and level pass through unchanged.
 */
package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
 * Forwards render to a replaceable target, which is NULL_OUTPUT_RENDERER until setOutputRenderer is
 * called.
 */
public class DelegatingOutputRenderer implements Renderable {
	private Renderable m_renderable;
	
	public DelegatingOutputRenderer() {
		this(NULL_OUTPUT_RENDERER);
	}
	
	public DelegatingOutputRenderer(final Renderable p_renderable) {
		m_renderable = p_renderable;
	}

	/**
	 * The new target takes effect on the next render call, and a null target makes render throw
	 * NullPointerException.
	 */
	public void setOutputRenderer(final Renderable p_renderable) {
		m_renderable = p_renderable;
	}
	
	@Override
	public void render(final OutputSequence output, final int level) throws TLException {
		m_renderable.render(output, level);
	}

}
