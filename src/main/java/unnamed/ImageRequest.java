/*
 * Holds one image load for ImageLoader3: target, options, cache key, tag, error fallback and
 * flags, while subclasses decide in complete or fail what to do with the Bitmap or the error. The
 * target is held only weakly and registered on the loader's reference queue, so a collected target
 * can be traced back through TargetReference.action to its request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class ImageRequest<T> {
    public final Object tag;
    public final RequestOptions request;
    public boolean isCancelled;
    public final String key;
    public final boolean noFade;
    public final Drawable errorDrawable;
    public final ImageLoader3 picasso;
    public final int errorResId;
    public boolean isLoading;
    public final int memoryFlags;
    public final int resourceId;
    public final WeakReference<T> target;

    public abstract void complete(Bitmap bitmap, ImageLoader3.LoadedFrom loadedFrom);

    public abstract void fail(Exception exc);

    public static class TargetReference<M> extends WeakReference<M> {
        public final ImageRequest action;

        public TargetReference(ImageRequest imageRequest, M m, ReferenceQueue<? super M> referenceQueue) {
            super(m, referenceQueue);
            this.action = imageRequest;
        }
    }

    public ImageRequest(ImageLoader3 imageLoader3, T t, RequestOptions requestOptions, int i, int i2, int i3, Drawable drawable, String str, Object obj, boolean z) {
        this.picasso = imageLoader3;
        this.request = requestOptions;
        // A null target leaves target null rather than wrapping null; getTarget returns null in
        // both that case and once the target is collected.
        this.target = t == null ? null : new TargetReference<>(this, t, imageLoader3.referenceQueue);

        // i: memory policy, i2: network policy (kept in resourceId), i3: error drawable resource
        this.resourceId = i2;
        this.errorResId = i3;
        this.noFade = z;
        this.memoryFlags = i;
        this.errorDrawable = drawable;
        key = str;
        // Without an explicit tag, the request itself is its own tag.
        this.tag = obj != null ? obj : this;
    }

    public void cancel() {
        isCancelled = true;
    }

    public T getTarget() {
        WeakReference<T> weakReference = target;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }
}
