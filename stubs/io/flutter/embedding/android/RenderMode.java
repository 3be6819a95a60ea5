// Stand-in for Flutter's io.flutter.embedding.android.RenderMode.
package io.flutter.embedding.android;

/** How a Flutter view would draw: on a surface, a texture, or an image. */
public enum RenderMode {
    surface,
    texture,
    image
}
