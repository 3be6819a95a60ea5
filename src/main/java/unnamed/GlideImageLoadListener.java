/*
 * Image-request callback that puts a loaded drawable, or the placeholder on failure, into a
 * conversation row's avatar. It touches the avatar only when the request's model is the tag the
 * listener was built with.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

public class  GlideImageLoadListener implements ResourceRequestListener {

    public final ConversationViewHolder holder;
    public final String expectedTag;
    public final Drawable placeholder;

    public GlideImageLoadListener(ConversationViewHolder holder, String expectedTag, Drawable placeholder) {
        this.holder = holder;
        this.expectedTag = expectedTag;
        this.placeholder = placeholder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // The == check compares references, so only the same String object as expectedTag matches;
        // a different object with equal text leaves the avatar untouched.
        if (model == expectedTag) {
            holder.avatar.setImageDrawable(placeholder);
        }
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returns true after either outcome, whether or not the avatar was changed.
        Drawable drawable = (Drawable) resource;
        if (model == expectedTag) {
            holder.avatar.setImageDrawable(drawable);
        }
        return true;
    }
}
