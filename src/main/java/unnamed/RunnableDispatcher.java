package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

import com.applovin.impl.z9;

/**
 * kind picks the action, and target must have the type that action casts to, or run throws a
 * ClassCastException.
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ContentLoadingProgressBar.a((ContentLoadingProgressBar) this.target);
                return;
            case 1:
                ((z9) this.target).P();
                return;
            // Any kind other than 0 or 1 treats target as a HomeLandingFragment and turns its
            // transition animations off.
            default:
                {
                    HomeLandingFragment fragment = (HomeLandingFragment) this.target;
                    int flags = HomeLandingHost.animationFlags;
                    fragment.setAnimateTransitions(false);
                    return;
                }
        }
    }
}
