/*
 * Glide transformation that crops a bitmap to a circle whose diameter is the smaller of the
 * requested width and height. The source is scaled to cover that square, centred, and drawn with
 * BITMAP_PAINT onto a pooled bitmap already holding a circle drawn with CIRCLE_PAINT. equals and
 * hashCode ignore state, matching the fixed id bytes fed to the digest, so caches treat every
 * instance as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public class CircleCropTransformation
extends BitmapResizer {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CircleCrop.1".getBytes(DigestUpdatable.CHARSET);

    @Override
    public boolean equals(Object object) {
        return object instanceof CircleCropTransformation;
    }

    @Override
    public int hashCode() {
        return 1101716364;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool2 bitmapPool, @NonNull Bitmap transformed, int n, int n2) {
        Paint paint = BitmapTransformUtils.DEFAULT_PAINT;
        int size = Math.min(n, n2);
        float f = size;
        float f2 = f / 2.0f;
        int width = transformed.getWidth();
        int height = transformed.getHeight();
        float f3 = width;
        float f4 = height;
        // The larger ratio makes the source cover the square. For a 200x100 source and size 100,
        // scale = max(0.5, 1.0) = 1.0, so left = -50 and top = 0, and the extra width is cut
        // evenly from both sides.
        float scale = Math.max(f / f3, f / f4);
        float f5 = f3 * scale;
        float f6 = scale * f4;
        float left = (f - f5) / 2.0f;
        float top = (f - f6) / 2.0f;
        RectF rectF = new RectF(left, top, f5 + left, f6 + top);
        Bitmap source = BitmapTransformUtils.getAlphaSafeBitmap(bitmapPool, transformed);
        Bitmap bitmap = bitmapPool.get(size, size, BitmapTransformUtils.getAlphaSafeConfig(transformed));
        // Pixels outside the circle must stay transparent whatever config the pool returns.
        bitmap.setHasAlpha(true);
        Lock lock = BitmapTransformUtils.LOCK;
        // The shared lock serialises canvas drawing. On failure it is released in the catch before
        // rethrowing, and otherwise after the try.
        lock.lock();
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(f2, f2, f2, BitmapTransformUtils.CIRCLE_PAINT);
            canvas.drawBitmap(source, null, rectF, BitmapTransformUtils.BITMAP_PAINT);
            // Detaches the canvas from the pooled bitmap before that bitmap is returned.
            canvas.setBitmap(null);
        }
        catch (Throwable throwable) {
            BitmapTransformUtils.LOCK.unlock();
            throw throwable;
        }
        lock.unlock();
        // Only a separate copy made by getAlphaSafeBitmap goes back to the pool, never the
        // caller's input.
        if (!source.equals(transformed)) {
            bitmapPool.put(source);
        }
        return bitmap;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
