package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A transformation that returns the passed resource from
 * {@link #transform(Context, Resource2, int, int)} unmodified.
 * */
public final class IdentityTransformation<T> implements ImageTransformation<T> {
    /**
     * One shared instance is enough because the class has no state.
     */
    public static final ImageTransformation<?> EMPTY = new IdentityTransformation<>();

    /**
     * Always returns the given resource.
     */
    @NonNull
    @Override
    public Resource2<T> transform(@NonNull Context context, @NonNull Resource2<T> resource,
                                           int outWidth, int outHeight /*Ignored*/) {
        return  resource;
    }

    /**
     * Adds nothing to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey (@NonNull MessageDigest messageDigest) {
    }
}
