/*
 * Image transition that fades from an ImageView's current drawable to a new one. It installs a
 * TransitionDrawable using the configured duration and cross-fade flag.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class CrossFadeTransition implements ImageTransition {
    public final int durationMs;
    public final boolean crossFade;

    public CrossFadeTransition(int durationMillis, boolean isCrossFadeEnabled) {
        this.durationMs = durationMillis;
        this.crossFade = isCrossFadeEnabled;
    }

    @Override
    public boolean transition(Object current, ImageTransition.ViewAdapter viewAdapter) {
        Drawable currentDrawable = (Drawable) current;
        // The adapter must be an ImageViewAnimatableTarget whose view is an ImageView, or these
        // casts throw ClassCastException.
        BaseViewTarget target = (ImageViewAnimatableTarget) viewAdapter;
        Drawable previous = ((ImageView) target.view).getDrawable();
        if (previous == null) {
            // With no previous image, a transparent ColorDrawable (colour 0) fills the first
            // layer, so the new drawable still fades in.
            previous = new ColorDrawable(0);
        }
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{previous, currentDrawable});
        td.setCrossFadeEnabled(this.crossFade);
        td.startTransition(this.durationMs);
        ((ImageView) target.view).setImageDrawable(td);
        // Always reports that the transition was applied.
        return true;
    }
}
