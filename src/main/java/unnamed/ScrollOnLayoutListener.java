/*
 * On every global layout pass, posts a ScrollRunnable for the scroll view with argument 1, to run
 * after a 50 ms delay.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HorizontalScrollView scrollView;

    public ScrollOnLayoutListener(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout() {
        this.scrollView.postDelayed(new ScrollRunnable(scrollView, 1), 50);
    }
}
