package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A load whose result goes into an ImageView (with a fade unless noFade), then to the callback.
 */
public final class ImageViewAction extends ImageRequest<ImageView> {

    public AvatarDrawable callback;

    public ImageViewAction(ImageLoader3 picasso, ImageView imageView, RequestOptions request, int memoryPolicy,
                           int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag,
                           AvatarDrawable callback, boolean noFade) {
        super(picasso, imageView, request, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.callback = callback;
    }

    @Override
    public void complete(Bitmap bitmap, ImageLoader3.LoadedFrom loadedFrom) {
        if (bitmap == null) {
            throw new AssertionError(String.format("Attempted to complete action with no result!\n%s", this));
        }
        ImageView target = getTarget();
        if (target == null) {
            return;
        }
        FadingBitmapDrawable.setBitmapWithFade(target, picasso.context, bitmap, loadedFrom, noFade,
                picasso.indicatorsEnabled);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void fail(Exception e) {
        ImageView target = getTarget();
        if (target == null) {
            return;
        }
        Drawable placeholder = target.getDrawable();
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }
        if (errorResId != 0) {
            target.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            target.setImageDrawable(errorDrawable);
        }
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // the callback may hold an activity: it is dropped with the load
        callback = null;
    }
}
