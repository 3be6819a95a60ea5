/*
 * Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size,
 * drawing it as a rounded rectangle, so the corners outside the radius stay transparent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A transformation that rounds the corners of a bitmap.
 */
public class RoundedCornersTransformation implements com.squareup.picasso.Transformation {

    public final int radius;

    /**
     * The second argument becomes the corner radius, in pixels.
     */
    public RoundedCornersTransformation(int marginPx, int marginPx1, boolean determineSize) {
        this.radius = marginPx1;
    }

    @Override
    public Bitmap transform(Bitmap inputImage) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setShader(new BitmapShader(inputImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        /* Draw the rounded rect onto a new image, filled with the original image. */
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, p);

        // Picasso expects the source to be recycled when a different bitmap is returned; output is
        // freshly created here, so the input is released.
        if (inputImage != output) {
            inputImage.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Radius is the only state, so it alone forms the cache key, and transformations with an
        // equal radius share cached results.
        return "rounded(radius=" + radius + ")";
    }
}
