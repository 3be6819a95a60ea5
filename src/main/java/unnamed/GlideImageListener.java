/*
 * Glide request listener that writes into the owner's image view only when the request's model is
 * the expected tag object, and drops results for any other model. A failure shows the placeholder
 * instead. Both callbacks return true, so Glide treats the event as handled and does not update
 * the target itself.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

public class GlideImageListener implements ResourceRequestListener {

    public final Drawable placeholder;
    public final String expectedTag;
    public final BaseMessageViewHolder owner;

    public GlideImageListener(BaseMessageViewHolder owner, Drawable placeholder, String expectedTag) {
        this.owner = owner;
        this.placeholder = placeholder;
        this.expectedTag = expectedTag;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Identity comparison: an equal but distinct String does not match.
        if (model == expectedTag) {
            owner.imageView.setImageDrawable(placeholder);
        }
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        if (model == expectedTag) {
            owner.imageView.setImageDrawable(drawable);
        }
        return true;
    }

}
