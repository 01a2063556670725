package com.drabenix.server.datasources.mv.io.render;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
  * Defines methods that objects of classes that can be rendered using the <code>OutputSequence</code>
  * object of the query runtime.
  *
  */
public interface Renderable
{

  /**
    * Renders this object into the supplied output sequence, at the specified level.
    *
    * @param output        The given output sequence.
    * @param level         The given level.
    * @throws TLException
    */
  void render(OutputSequence output, int level) throws TLException;


  /** A convenience implementation of {@link Renderable} that does not render anything. */
  static final Renderable NULL_OUTPUT_RENDERER = new Renderable()
  {

    // Emits nothing and consumes no node index, for callers that need a Renderable but have no
    // content.
    public void render(OutputSequence output, int level)
    {

    }
  };
}
