// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRenderTarget (type only).
package io.flutter.plugin.platform;

/** Where a platform view's pixels go. */
public interface PlatformViewRenderTarget {
    int getWidth();

    int getHeight();

    void release();
}
