/*
 * Fans each content change out to every listener in a ResponseListenerManager. It iterates while
 * synchronized on that manager, so each listener runs with the manager's lock held.
 */
package unnamed;

import android.net.Uri;

public class CompositeChangeListener implements ContactChangeListener {
    public final ResponseListenerManager registry;

    public CompositeChangeListener(ResponseListenerManager registry) {
        this.registry = registry;
    }

    @Override
    public void onChange(boolean selfChange, Uri update) {
        synchronized (registry) {
            for (ResponseListener listener : registry.listeners) {
                listener.onChange(selfChange, update);
            }
        }
    }
}
