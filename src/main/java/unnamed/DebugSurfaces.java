/*
 * Supplies a SurfaceView factory that returns null for every width and height; a static
 * initializer reads DebugViewProvider.NONE into a local.
 */
package unnamed;

import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;

public final class DebugSurfaces {
    static {
        DebugViewProvider provider = DebugViewProvider.NONE;
    }

    @SuppressWarnings("SameReturnValue")
    public static SurfaceView createSurface(int width, int height) {
        return null;
    }
}
