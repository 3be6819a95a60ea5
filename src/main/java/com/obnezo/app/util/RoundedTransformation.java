package com.obnezo.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds a chat attachment's corners; with overlay set (video thumbnails) the overlay colour is
 * drawn over the rounded image.
 */
public class RoundedTransformation implements Transformation {
    private final int overlayColor;
    private final int radius;
    private final boolean overlay;

    public RoundedTransformation(int overlayColor, int radius, boolean overlay) {
        this.overlayColor = overlayColor;
        this.radius = radius;
        this.overlay = overlay;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (overlay) {
            Paint overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setColor(overlayColor);
            canvas.drawRoundRect(rect, radius, radius, overlayPaint);
        }

        if (bitmap != source) {
            source.recycle();
        }
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(" + radius + "," + overlayColor + "," + overlay + ")";
    }
}
