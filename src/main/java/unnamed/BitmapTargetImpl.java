/*
 * Delivers a finished bitmap load, or its failure, to a BitmapTarget, and does nothing once
 * getTarget() returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class BitmapTargetImpl extends ImageRequest<BitmapTarget> {

    public BitmapTargetImpl(ImageLoader3 picasso, BitmapTarget target, RequestOptions request, int memoryPolicy, int priority,
                     Drawable errorDrawable, String key, Object tag, int errorResId) {
        super(picasso, target, request, memoryPolicy, priority, errorResId, errorDrawable, key, tag, false);
    }

    @Override
    public void complete(Bitmap result, ImageLoader3.LoadedFrom from) {
        BitmapTarget target = getTarget();
        if (target != null) {
            target.onBitmapLoaded(result, from);
            // This is checked after the callback returns, so a target that recycled the bitmap it
            // was handed causes an IllegalStateException here.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    @Override
    public void fail(Exception errorDrawable) {
        BitmapTarget target = getTarget();
        if (target != null) {
            // A nonzero errorResId wins and its drawable is loaded from the loader's context
            // resources; the stored errorDrawable is used only when errorResId is 0.
            if (errorResId != 0) {
                target.onBitmapFailed(errorDrawable, picasso.context.getResources().getDrawable(errorResId));
            } else {
                target.onBitmapFailed(errorDrawable, this.errorDrawable);
            }
        }
    }
}
