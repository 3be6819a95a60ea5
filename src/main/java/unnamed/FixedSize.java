/*
 * Request payload with a fixed width and height; it passes both to the superclass and also keeps
 * them as public final fields.
 */
package unnamed;

public class FixedSize extends RequestPayload {
  public final int width;
  public final int height;

  public FixedSize(int width, int height) {
    super(width, height);
    this.width = width;
    this.height = height;
  }
}
