/*
 * Wraps a loaded Bitmap resource as a BitmapDrawable resource, using the Resources given at
 * construction.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BitmapDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        this.resources = resources;
    }

    @Nullable
    @Override
    public LoadedResource<BitmapDrawable> transcode(@NonNull LoadedResource<Bitmap> toTranscode, @NonNull LoadOptions options) {
        // Wrapping is left to BitmapDrawableResources.obtain. The options are not used, and the
        // result may be null, as the annotation allows.
        return BitmapDrawableResources.obtain(resources, toTranscode);
    }
}
