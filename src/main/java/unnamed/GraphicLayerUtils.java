/*
 * Returns 0 as the layer id for any GraphicLayerInfo, null included, by delegating to
 * defaultLayerId.
 */
package unnamed;

import androidx.compose.ui.layout.GraphicLayerInfo;

public final class GraphicLayerUtils {

    public static long getLayerId(GraphicLayerInfo info) {
        return defaultLayerId(info);
    }

    public static long defaultLayerId(GraphicLayerInfo info) {
        return 0L;
    }
}
