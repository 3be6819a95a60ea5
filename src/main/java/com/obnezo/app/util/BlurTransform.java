/*
 * Picasso transformation that blurs a bitmap through ImageUtils, then darkens the result by
 * drawing it onto itself through a lighting filter. If the blur yields null, the original bitmap
 * is returned unchanged.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public final class BlurTransform implements Transformation {
    private static final String BLUR_KEY = "blur";
    private static final int BLUR_RADIUS = 15;
    private static final int BLUR_COLOR_FILTER = 0xAAAAAA;
    private Context context;

    public BlurTransform(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // blur the source image
        Bitmap result = ImageUtils
            .getInstance(context).blur(source, BLUR_RADIUS, true);
        if (result != null) {
            // darken the blurred image with a lighting color filter
            Paint paint = new Paint();
            // The filter multiplies each RGB channel by 0xAA/0xFF and adds 1, so a channel of 255
            // becomes 171 and a channel of 0 becomes 1.
            paint.setColorFilter(new LightingColorFilter(BLUR_COLOR_FILTER, 1));
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(result, 0, 0, paint);
            source = result;
        }
        return source;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell transformed results apart in its cache, so it must differ
        // from the keys of other transformations.
        return BLUR_KEY;
    }
}
