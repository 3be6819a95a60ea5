package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/** Scrolls a scroll view down to one of its views (by id), e.g. the promo message of the top-up confirm screen. */
public final class ScrollToViewRunnable implements Runnable {
    public final NestedScrollView scrollView;
    public final int viewId;

    public ScrollToViewRunnable(NestedScrollView scrollView, int viewId) {
        this.scrollView = scrollView;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        View target = scrollView.findViewById(viewId);
        if (target != null) {
            scrollView.smoothScrollTo(0, target.getTop());
        }
    }
}
