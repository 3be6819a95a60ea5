/*
 * Helpers for Compose vector paths: one starts a PathBuilder at a point, the other shifts and then
 * scales a coordinate.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.PathBuilder;

public final class VectorPathHelpers {
    public static PathBuilder startPath(float x, float y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        return builder;
    }

    public static float scaleOffset(float value, float start, float viewportSize, float currentSize) {
        float ret = value - start;
        // Example: value 5, start 1, viewportSize 2 and currentSize 3 give (5 - 1) * 2 + 3 = 11.
        return ret * viewportSize + currentSize;
    }
}
