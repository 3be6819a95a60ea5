/*
 * Draws a bitmap as the drag shadow for a view, clipped to rounded corners, with the shadow sized
 * to the bitmap and held at its center.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;

public class BitmapDragShadowBuilder extends View.DragShadowBuilder {

    public Bitmap bitmap;

    public BitmapDragShadowBuilder(View view, @NonNull Bitmap bitmap) {
        super(view);
        this.bitmap = bitmap;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The CLAMP shader paints the bitmap only inside the rounded rect drawn below, so the
            // corners outside it stay transparent.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Converts 10 dp to pixels with the system density; for example, a density of 2.0
            // gives a 20 px corner radius.
            int radius = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
            RectF r = new RectF(0, 0, w, h);
            canvas.drawRoundRect(r, radius, radius, paint);
        } catch (Exception e) {
            // If the rounded drawing throws, this draws the plain bitmap with square corners
            // instead.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        size.set(width, height);
        // The touch point is the center, using integer halves: a 201x100 bitmap gives size 201x100
        // and touch (100, 50).
        touch.set(width / 2, height / 2);
    }
}
