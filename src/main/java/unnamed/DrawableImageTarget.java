/*
 * Image target that shows a loaded resource by casting it to a Drawable and setting it on the
 * wrapped ImageView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class DrawableImageTarget extends ImageViewAnimatableTarget {
    public DrawableImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResource(@Nullable Object obj) {
        ((ImageView) this.view).setImageDrawable((Drawable) obj);
    }
}
