/*
 * Runnable that calls onChanged with one fixed flag on each listener of a list captured at
 * construction, in list order, so the whole batch can be posted as a single task.
 */
package unnamed;

import java.util.List;

public final class ListenerNotifier implements Runnable {
    public final List<Listener> listeners;
    public final boolean enabled;

    @Override
    public final void run() {
        List list = this.listeners;
        boolean enabled = this.enabled;
        for (Listener listener : (List<Listener>) list) {
            listener.onChanged(enabled);
        }
    }

    public ListenerNotifier(List<Listener> listeners, boolean enabled) {
        this.listeners = listeners;
        this.enabled = enabled;
    }
}
