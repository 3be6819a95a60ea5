package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Transforms a resource to a given size.
 *
 * @param <T> The type of the resource being transformed.
 */

public interface ImageTransformation<T> extends DigestUpdatable {

    /**
     * Returns the transformed resource.
     *
     * @param context     A context.
     * @param resource    The resource to transform.
     * @param outWidth The target width.
     * @param outHeight       The target height.
     * @return The transformed resource.
     */
    @NonNull
    Resource<T> transform(@NonNull Context context,
                                          @NonNull Resource<T> resource,
                                          int outWidth,
                                          int outHeight);
}
