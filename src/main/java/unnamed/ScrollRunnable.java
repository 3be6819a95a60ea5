/*
 * Runs one of two view actions: type 0 passes the target to com.applovin.impl.iq.j, and any other
 * type scrolls a HorizontalScrollView.
 */
package unnamed;

import android.widget.HorizontalScrollView;

public final class ScrollRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ScrollRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        // In the else branch, 17 equals View.FOCUS_LEFT, so fullScroll moves to the left edge of
        // the content.
        if (i == 0) {
            com.applovin.impl.iq.j((com.applovin.impl.iq.b) this.target);
        } else {
            ((HorizontalScrollView) this.target).fullScroll(17);
        }
    }
}
