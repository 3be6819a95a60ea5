/*
 * Bitmap pool that keeps nothing: put recycles the bitmap right away, both get variants allocate a
 * new bitmap, and trimming or clearing has nothing to release.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class DefaultBitmapPool implements BitmapPool2 {
    @Override
    public void put(Bitmap bitmap) {
        // The caller must not draw or read the bitmap after put, since it is recycled at once.
        bitmap.recycle();
    }

    @Override
    @NonNull
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    @NonNull
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void trimToSize(int size) {
    }

    @Override
    public void clearMemory() {
    }
}
