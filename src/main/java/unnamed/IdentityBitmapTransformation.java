/*
 * No-op bitmap transformation that returns the source unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class IdentityBitmapTransformation implements BitmapTransformer {

    @Override
    public String key() {
        // Every instance returns the same key, its simple class name.
        return IdentityBitmapTransformation.class.getSimpleName();
    }

    @Override
    public Bitmap transform(@NonNull Bitmap source) {
        return source;
    }
}
