package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Target that a loaded image resource is delivered to.
 *
 * @param <R> The type of the loaded resource.
 */
public interface ImageTarget<R> extends LifecycleListener {
    /**
     * @param placeholder can be null
     */
    void onLoadStarted(@Nullable Drawable placeholder);

    /**
     * @param placeholder can be null
     */
    void onLoadCleared(@Nullable Drawable placeholder);

    /**
     * @param errorDrawable can be null
     */
    void onLoadFailed(@Nullable Drawable errorDrawable);

    /**
     * @param resource   the loaded resource.
     * @param transition can be null
     */
    void onResourceReady(@NonNull R resource, @Nullable ImageTransition<? super R> transition);

    /**
     * The size is reported through cb rather than returned.
     */
    void getSize(@NonNull IntPairListener cb);

    /**
     * This is the counterpart of getSize, for a cb that should no longer be told the size.
     */
    void removeCallback(@NonNull IntPairListener cb);

    /**
     * Associates a request with this target.
     *
     * @param request A request, can be null.
     */
    void setRequest(@Nullable Task2 request);

    /**
     * Returns the request of this target, can be null.
     */
    @Nullable
    Task2 getRequest();
}
