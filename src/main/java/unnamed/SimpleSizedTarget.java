/*
 * An image target that asks Glide for the original image size and stores the request Glide
 * attaches, leaving resource handling to subclasses.
 */
package unnamed;

import com.bumptech.glide.util.Util;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SimpleSizedTarget<T> implements ImageTarget<T> {
    @Nullable
    public Task2 request;
    public final int width;
    public final int height;

    public SimpleSizedTarget() {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, which isValidDimensions accepts, so this
        // check passes and the width and height below are fixed.
        if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
        }
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    @Nullable
    public final Task2 getRequest() {
        return request;
    }

    /**
     * No callback is ever stored, because getSize answers at once, so there is nothing to remove.
     */
    @Override
    public final void removeCallback(@NonNull IntPairListener cb) {
        /* no-op */
    }

    @Override
    public final void setRequest(@Nullable Task2 request) {
        this.request = request;
    }

    @Override
    public final void getSize(@NonNull IntPairListener cb) {
        // Reporting SIZE_ORIGINAL for both sides tells Glide to load the image without
        // downscaling.
        cb.onRangeChanged(width, height);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        /* no-op */
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        /* no-op */
    }

    @Override
    public void onDestroy() {
        /* no-op */
    }

    @Override
    public void onStart() {
        /* no-op */
    }

    @Override
    public void onStop() {
        /* no-op */
    }
}
