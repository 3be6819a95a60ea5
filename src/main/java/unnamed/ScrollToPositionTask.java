/*
 * Runnable that smooth-scrolls a NestedScrollView vertically to 25 pixels past the bottom that
 * NonEmptyListPredicate.findChildBottom reports for the stored position.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public final class ScrollToPositionTask implements Runnable {
    public final NestedScrollView view;
    public final int position;

    public ScrollToPositionTask(NestedScrollView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        NestedScrollView view = this.view;
        int position = this.position;
        // A view that is no longer attached to a window is left alone.
        if (view.isAttachedToWindow()) {
            int bottom = NonEmptyListPredicate.findChildBottom(view, position);
            // Negative results are skipped; example: a bottom of 300 scrolls to y 325.
            if (bottom >= 0) {
                view.smoothScrollTo(0, bottom + 25);
            }
        }
    }
}
