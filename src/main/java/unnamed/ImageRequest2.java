package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * One image load being set up (made by ImageLoader3.load): what to load and how, then where it
 * goes (into an ImageView or a BitmapTarget, or get() for the bitmap itself).
 */
public class ImageRequest2 {
    /** Memory policy bits: 1 skips the cache lookup, 2 does not store the result. */
    public static final int MEMORY_NO_CACHE = 1;
    public static final int MEMORY_NO_STORE = 2;

    public final ImageLoader3 picasso;
    public final RequestData.Builder data;
    public boolean noFade;
    /** Set by fit(): the load waits until the ImageView has a size and is resized to it. */
    public boolean deferred;
    public boolean placeholderEnabled = true;
    @DrawableRes
    public int placeholderResId;
    @DrawableRes
    public int errorResId;
    public int memoryPolicy;
    public int networkPolicy;
    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public Object tag;

    public ImageRequest2(ImageLoader3 picasso, Uri uri, int resourceId) {
        this.picasso = picasso;
        this.data = new RequestData.Builder(uri, resourceId);
    }

    public ImageRequest2 noPlaceholder() {
        if (placeholderResId != 0) {
            throw new IllegalStateException("Placeholder resource already set.");
        }
        if (placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        placeholderEnabled = false;
        return this;
    }

    public ImageRequest2 placeholder(@DrawableRes int placeholderResId) {
        if (!placeholderEnabled) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        if (placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ImageRequest2 placeholder(@NonNull Drawable placeholderDrawable) {
        if (!placeholderEnabled) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (placeholderResId != 0) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        this.placeholderDrawable = placeholderDrawable;
        return this;
    }

    public ImageRequest2 error(@DrawableRes int errorResId) {
        if (errorResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        if (errorDrawable != null) {
            throw new IllegalStateException("Error image already set.");
        }
        this.errorResId = errorResId;
        return this;
    }

    public ImageRequest2 error(@NonNull Drawable errorDrawable) {
        if (errorDrawable == null) {
            throw new IllegalArgumentException("Error image may not be null.");
        }
        if (errorResId != 0) {
            throw new IllegalStateException("Error image already set.");
        }
        this.errorDrawable = errorDrawable;
        return this;
    }

    public ImageRequest2 tag(@NonNull Object tag) {
        if (this.tag != null) {
            throw new IllegalStateException("Tag already set.");
        }
        this.tag = tag;
        return this;
    }

    public ImageRequest2 fit() {
        deferred = true;
        return this;
    }

    public ImageRequest2 resize(int targetWidth, int targetHeight) {
        data.resize(targetWidth, targetHeight);
        return this;
    }

    public ImageRequest2 resizeDimen(@DimenRes int targetWidthResId, @DimenRes int targetHeightResId) {
        android.content.res.Resources resources = picasso.context.getResources();
        return resize(resources.getDimensionPixelSize(targetWidthResId),
                resources.getDimensionPixelSize(targetHeightResId));
    }

    public ImageRequest2 centerCrop() {
        data.centerCrop();
        return this;
    }

    public ImageRequest2 centerInside() {
        data.centerInside();
        return this;
    }

    public ImageRequest2 onlyScaleDown() {
        data.onlyScaleDown();
        return this;
    }

    public ImageRequest2 rotate(float degrees) {
        data.rotate(degrees);
        return this;
    }

    public ImageRequest2 transform(@NonNull Transformation transformation) {
        data.transform(transformation);
        return this;
    }

    public ImageRequest2 noFade() {
        noFade = true;
        return this;
    }

    /** Loads the bitmap on the calling thread (not the main thread); null when there is nothing to load. */
    public Bitmap get() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should not happen from the main thread.");
        }
        if (deferred) {
            throw new IllegalStateException("Fit cannot be used with get.");
        }
        if (!data.hasImage()) {
            return null;
        }
        RequestOptions request = data.build();
        return picasso.loadSync(request, createKey(request), memoryPolicy, networkPolicy);
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void into(ImageView target, AvatarDrawable callback) {
        checkMain();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (!data.hasImage()) {
            picasso.cancelRequest(target);
            if (placeholderEnabled) {
                FadingBitmapDrawable.setDrawableAndStart(target, getPlaceholderDrawable());
            }
            return;
        }
        if (deferred) {
            if (data.hasSize()) {
                throw new IllegalStateException("Fit cannot be used with resize.");
            }
            int width = target.getWidth();
            int height = target.getHeight();
            if (width == 0 || height == 0) {
                if (placeholderEnabled) {
                    FadingBitmapDrawable.setDrawableAndStart(target, getPlaceholderDrawable());
                }
                picasso.defer(target, new ViewSizeWatcher(this, target, callback));
                return;
            }
            data.resize(width, height);
        }

        RequestOptions request = data.build();
        String key = createKey(request);
        if ((memoryPolicy & MEMORY_NO_CACHE) == 0) {
            Bitmap bitmap = picasso.quickMemoryCacheCheck(key);
            if (bitmap != null) {
                picasso.cancelRequest(target);
                FadingBitmapDrawable.setBitmapWithFade(target, picasso.context, bitmap,
                        ImageLoader3.LoadedFrom.MEMORY, noFade, picasso.indicatorsEnabled);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }
        if (placeholderEnabled) {
            FadingBitmapDrawable.setDrawableAndStart(target, getPlaceholderDrawable());
        }
        picasso.enqueueAndSubmit(new ImageViewAction(picasso, target, request, memoryPolicy, networkPolicy,
                errorResId, errorDrawable, key, tag, callback, noFade));
    }

    public void into(@NonNull BitmapTarget target) {
        checkMain();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (deferred) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        if (!data.hasImage()) {
            picasso.cancelRequest(target);
            target.onPrepareLoad(placeholderEnabled ? getPlaceholderDrawable() : null);
            return;
        }
        RequestOptions request = data.build();
        String key = createKey(request);
        if ((memoryPolicy & MEMORY_NO_CACHE) == 0) {
            Bitmap bitmap = picasso.quickMemoryCacheCheck(key);
            if (bitmap != null) {
                picasso.cancelRequest(target);
                target.onBitmapLoaded(bitmap, ImageLoader3.LoadedFrom.MEMORY);
                return;
            }
        }
        target.onPrepareLoad(placeholderEnabled ? getPlaceholderDrawable() : null);
        picasso.enqueueAndSubmit(new BitmapTargetImpl(picasso, target, request, memoryPolicy, networkPolicy,
                errorDrawable, key, tag, errorResId));
    }

    public Drawable getPlaceholderDrawable() {
        if (placeholderResId != 0) {
            return ContextCompat.getDrawable(picasso.context, placeholderResId);
        }
        // may be null: the view is then cleared while loading
        return placeholderDrawable;
    }

    /**
     * The memory-cache key: the source, a newline, then one line per option that changes the
     * pixels (rotation, size, crop, transformations).
     */
    public static String createKey(RequestOptions request) {
        StringBuilder builder = new StringBuilder();
        if (request.uri != null) {
            builder.append(request.uri.toString());
        } else {
            builder.append(request.resourceId);
        }
        builder.append('\n');
        if (request.rotationDegrees != 0) {
            builder.append("rotation:").append(request.rotationDegrees).append('\n');
        }
        if (request.hasSize()) {
            builder.append("resize:").append(request.targetWidth).append('x').append(request.targetHeight).append('\n');
        }
        if (request.centerCrop) {
            builder.append("centerCrop\n");
        } else if (request.centerInside) {
            builder.append("centerInside\n");
        }
        for (Transformation transformation : request.transformations) {
            builder.append(transformation.key()).append('\n');
        }
        return builder.toString();
    }

    private static void checkMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }
}
