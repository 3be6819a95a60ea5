package unnamed;

import android.graphics.Bitmap;

/**
 * Transforms a bitmap; the key identifies the transformation.
 */
public interface BitmapTransformer {
    /** Returns the key identifying this transformation. */
    String key();

    /** Transforms the source bitmap. */
    Bitmap transform(Bitmap source);
}
