/*
 * Picasso transformation that blurs each loaded bitmap through ImageUtils, passing 15 and true,
 * and then tints the blurred result with a lighting filter. When the blur returns null, the
 * original bitmap passes through unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.obnezo.app.utils.ImageUtils;
import com.squareup.picasso.Transformation;

public final class BlurTransformation implements Transformation {
    public Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap blurredBitmap = ImageUtils.getInstance(context).blurBitmap(source, 15, true);

        if (blurredBitmap == null) {
            return source;
        }

        Paint paint = new Paint();
        // LightingColorFilter multiplies each RGB channel by the matching channel of the first
        // color, divided by 255, and then adds the matching channel of the second color.
        ColorFilter filter = new LightingColorFilter(0x00AAAAAA, 0x00000001);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(blurredBitmap);
        canvas.drawBitmap(blurredBitmap, 0, 0, paint);

        return blurredBitmap;
    }

    @Override
    public String key() {
        // Picasso builds its cache key from this string, so every instance of this transformation
        // shares the same key.
        return "blur";
    }
}
