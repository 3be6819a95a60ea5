/*
 * Draws one indexed item onto a canvas at given coordinates.
 */
package unnamed;

import android.graphics.Canvas;

public interface CanvasDrawer {
    void draw(Canvas canvas, float x, float y, int index);
}
