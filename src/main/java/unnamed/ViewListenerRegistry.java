package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens that want a model's callbacks while they are resumed (added in onResume, removed in
 * onPause). Safe to change while the listeners are being walked.
 */
public final class ViewListenerRegistry<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public List<T> getListeners() {
        return listeners;
    }
}
