package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives the end of an image load that is not bound to an ImageView.
 */
public interface BitmapTarget {

    void onBitmapLoaded(Bitmap bitmap, ImageLoader3.LoadedFrom from);

    void onBitmapFailed(Exception e, Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
