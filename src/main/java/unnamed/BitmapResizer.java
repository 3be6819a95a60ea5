/*
 * Base for bitmap transformations that resolves the requested size, gets a bitmap pool from the
 * context, and delegates the pixel work to the abstract four-argument transform that subclasses
 * supply. If a subclass returns a bitmap equal to its input, the caller's original resource comes
 * back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public abstract class BitmapResizer implements ImageTransformation<Bitmap> {
    /**
     * Sizes failing HashUtils2.isValidDimensions throw before any work. E.g., a 640x480 bitmap
     * with outWidth Integer.MIN_VALUE and outHeight 200 is transformed at 640x200.
     */
    @Override
    @NonNull
    public final Resource2<Bitmap> transform(@NonNull Context context, @NonNull Resource2<Bitmap> resource, int outWidth, int outHeight) {
        if (HashUtils2.isValidDimensions(outWidth, outHeight)) {
            BitmapPool2 bitmapPool = com.bumptech.glide.a.b(context).c;
            Bitmap resized = resource.get();
            if (outWidth == Integer.MIN_VALUE) {
                outWidth = resized.getWidth();
            }
            if (outHeight == Integer.MIN_VALUE) {
                outHeight = resized.getHeight();
            }
            Bitmap transformed = transform(bitmapPool, resized, outWidth, outHeight);
            // A different bitmap is wrapped with the same pool via BitmapResource.obtain.
            return !resized.equals(transformed) ? BitmapResource.obtain(transformed, bitmapPool) : resource;
        }

        throw new IllegalArgumentException(MobilistenCallHandler.join( "Cannot apply transformation on width: ",  outWidth, " or height: ", outHeight, " less than or equal to zero and not Target.SIZE_ORIGINAL"));
    }
    public abstract Bitmap transform(@NonNull BitmapPool2 p0, @NonNull Bitmap p1, int p2, int p3);
}
