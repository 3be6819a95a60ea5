/*
 * createDebugSurfaceView returns null for every width and height, so callers never get a view from
 * it.
 */
package unnamed;

import android.view.SurfaceView;

import com.google.android.exoplayer2.util.DebugViewProvider;

public final class PlayerViewFactory {
    static {
        DebugViewProvider provider = DebugViewProvider.NONE;
    }

    public static SurfaceView createDebugSurfaceView(int width, int height) {
        return null;
    }
}
