/*
 * bindTexture takes a Flutter TextureRegistry and an id and does nothing.
 */
package unnamed;

import io.flutter.view.TextureRegistry;

public final class TextureRegistryHelper {
  public static void bindTexture(TextureRegistry tr, int id) {
    // no-op
  }
}
