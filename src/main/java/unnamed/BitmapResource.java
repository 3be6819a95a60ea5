/*
 * Wraps one Bitmap as a Glide resource so the engine can size it, prepare it for drawing and
 * release it. The engine reads the bitmap through get and may call initialize before first use. On
 * recycle the bitmap goes back to the shared BitmapPool2 for reuse rather than being dropped.
 */
package unnamed;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.Resource;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class BitmapResource implements Resource, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool2 bitmapPool;

    /**
     * Lets callers pass a decode result that may be null: a null bitmap gives null here instead of
     * the exception the constructor would throw.
     */
    @Nullable
    public static BitmapResource obtain(@Nullable Bitmap bitmap, @NonNull BitmapPool2 bitmapPool) {
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmap, bitmapPool);
        }
    }

    public BitmapResource(@NonNull Bitmap bitmap, @NonNull BitmapPool2 bitmapPool) {
        this.bitmap = Objects.requireNonNull(bitmap, "Bitmap must not be null");
        this.bitmapPool = Objects.requireNonNull(bitmapPool, "BitmapPool must not be null");
    }

    @Override
    public void recycle() {
        // From here on the pool owns the bitmap, so this resource must not hand it out again.
        this.bitmapPool.put(this.bitmap);
    }

    @Override
    @NonNull
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    @NonNull
    public Object get() {
        return this.bitmap;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(this.bitmap);
    }

    @Override
    public void initialize() {
        this.bitmap.prepareToDraw();
    }
}
