/*
 * Mutable holder for a shape's drawing settings, with an optional color array that is null until
 * set and a final list of child frames.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class ShapeParams {
  public GifFrame shape;
  public
  @ColorInt
  int tint;
  public int strokeWidth;
  public int strokeCap;
  public int width;
  public boolean autoMirror;
  public int height;
  @ColorInt
  public int[] colors = null;
  public int colorIndex = 0;
  public int colorCount = 0;
  public final List<GifFrame> children = new ArrayList<>();
}
