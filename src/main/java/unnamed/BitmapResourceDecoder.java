/*
 * Wraps an already decoded Bitmap as a Glide Resource without any decoding work, so width, height
 * and options play no part. canDecode accepts every source that casts to Bitmap. The wrapper
 * reports its size from the bitmap's byte count and does nothing on recycle, so the bitmap's
 * lifetime stays with its creator.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.Resource;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Passes an already decoded {@link Bitmap} through as a resource.
 */
public final class BitmapResourceDecoder implements StreamDecoder {

    @Override
    public Resource decode(@NonNull Object source, int width, int height,
                            @NonNull DecodeOptions options) throws IOException {
        Bitmap bitmap = (Bitmap) source;
        return new BitmapResource(bitmap);
    }

    @Override
    public boolean canDecode(@NonNull final Object source, @NonNull final DecodeOptions options) throws IOException {
        // The cast means a source that is not a Bitmap throws ClassCastException here instead of
        // making canDecode return false.
        Bitmap bitmap = (Bitmap) source;
        return true;
    }

    public static final class BitmapResource implements Resource {
        public final Bitmap bitmap;

        public BitmapResource(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @NonNull
        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public Object get() {
            return bitmap;
        }

        @Override
        public int getSize() {
            // Glide uses this byte count to account for the resource in its memory budgets, so it
            // must reflect the bitmap's real dimensions and config.
            return Util.getBitmapByteSize(bitmap);
        }

        @Override
        public void recycle() {
            // Do nothing
        }
    }
}
