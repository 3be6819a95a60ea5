/*
 * Image view target that tracks whether the shown resource is Animatable, and starts, stops or
 * resumes its animation in step with load events and lifecycle callbacks. Subclasses supply
 * setResource to put a resource on the view. The load callbacks here first clear the resource and
 * then set a placeholder or error drawable.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ImageViewAnimatableTarget<Z> extends BaseViewTarget<ImageView, Z> implements ImageTransition.Marker {

    @Nullable
    public Animatable animatable;

    public ImageViewAnimatableTarget(ImageView imageView) {
        super(imageView);
    }

    /**
     * The animation starts only after setResource, so it runs on content already on the view; a
     * non-animatable or null resource clears the tracked animation, so onStart has nothing to
     * restart.
     */
    public final void showResource(@Nullable Z resource) {
        setResource(resource);
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    public abstract void setResource(@Nullable Z resource);

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        sizeDeterminer.clearCallbacks();
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        // The placeholder is set after showResource(null), so it is the last drawable placed on
        // the view.
        showResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(@NonNull Z resource, @Nullable ImageTransition<? super Z> transition) {
        // When a transition accepts the resource it applies the content itself, so only the
        // animation tracking is updated here.
        if (transition == null || !transition.transition(resource, this)) {
            showResource(resource);
        } else {
            if (resource instanceof Animatable) {
                animatable = (Animatable) resource;
                animatable.start();
            } else {
                animatable = null;
            }
        }
    }

    @Override
    public void onStart() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        showResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        showResource(null);
        ((ImageView) view).setImageDrawable(errorDrawable);
    }
}
