/*
 * When run, passes the stored visibility flag to each ActivityVisibilityListener in the list, in
 * list order; the raw list is cast to that element type.
 */
package unnamed;

import java.util.List;

public final class NotifyListenersRunnable implements Runnable {
    public final List listeners;
    public final boolean visible;

    @Override
    public final void run() {
        for (ActivityVisibilityListener listener : (List<ActivityVisibilityListener>) this.listeners) {
            listener.onVisibilityChanged(this.visible);
        }
    }

    public NotifyListenersRunnable(List list, boolean visible) {
        this.listeners = list;
        this.visible = visible;
    }
}
