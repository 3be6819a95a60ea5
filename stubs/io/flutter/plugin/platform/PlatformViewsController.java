// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController (renamed member "a" kept).
package io.flutter.plugin.platform;

import android.util.SparseArray;

/** Keeps the platform views of one Flutter screen by id. */
public class PlatformViewsController {
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();

    public void addPlatformView(int viewId, PlatformView view) {
        platformViews.put(viewId, view);
    }

    public PlatformView getPlatformViewById(int viewId) {
        return platformViews.get(viewId);
    }

    /** Disposes every platform view and forgets them. */
    public static void a(PlatformViewsController controller) {
        for (int i = 0; i < controller.platformViews.size(); i++) {
            controller.platformViews.valueAt(i).dispose();
        }
        controller.platformViews.clear();
    }
}
