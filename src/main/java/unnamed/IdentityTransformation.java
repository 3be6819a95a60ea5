package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A transformation that returns the passed resource from
 * {@link #transform(Context, Resource, int, int)} unmodified.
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
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                                           int outWidth, int outHeight /*Ignored*/) {
        return  resource;
    }

    /**
     * Adds nothing to the disk cache key.
     */
    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
    }
}
