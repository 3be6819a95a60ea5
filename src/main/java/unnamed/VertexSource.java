/*
 * Abstract vertex source: vertices is set per instance from GlUtil.defaultVertices through
 * ArrayHelper.cloneFloatArray, and subclasses implement draw and getVertexBuffer.
 */
package unnamed;

import java.nio.FloatBuffer;

public abstract class VertexSource {
  public final float[] vertices = ArrayHelper.cloneFloatArray(GlUtil.defaultVertices);

  public abstract void draw();

  public abstract FloatBuffer getVertexBuffer();
}
