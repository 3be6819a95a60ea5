// Stand-in for webview_flutter_android's io.flutter.plugins.webviewflutter.InstanceManager (renamed member "a" kept).
package io.flutter.plugins.webviewflutter;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pairs the host objects of the WebView API (web views, clients, channels, ...) with the ids the Dart side knows
 * them by. Objects the host made are held weakly; when one is collected, the finalization listener hears its id.
 */
public class InstanceManager {
    private static final long CLEAR_FINALIZED_WEAK_REFERENCES_INTERVAL = 3000;
    private static final long MIN_HOST_CREATED_IDENTIFIER = 65536;

    public interface FinalizationListener {
        void onFinalize(long identifier);
    }

    private final WeakHashMap<Object, Long> identifiers = new WeakHashMap<>();
    private final Map<Long, WeakReference<Object>> weakInstances = new HashMap<>();
    private final Map<Long, Object> strongInstances = new HashMap<>();
    private final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    private final Map<WeakReference<Object>, Long> weakReferencesToIdentifiers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FinalizationListener finalizationListener;
    private long nextIdentifier = MIN_HOST_CREATED_IDENTIFIER;
    private boolean isClosed;

    public static InstanceManager create(FinalizationListener finalizationListener) {
        return new InstanceManager(finalizationListener);
    }

    private InstanceManager(FinalizationListener finalizationListener) {
        this.finalizationListener = finalizationListener;
        handler.postDelayed(() -> a(this), CLEAR_FINALIZED_WEAK_REFERENCES_INTERVAL);
    }

    /** Takes the instance out of the manager and gives it back (null if unknown). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T remove(long identifier) {
        WeakReference<Object> reference = weakInstances.get(identifier);
        Object instance = reference == null ? null : reference.get();
        weakInstances.remove(identifier);
        if (instance != null) {
            identifiers.remove(instance);
        }
        return (T) strongInstances.remove(identifier);
    }

    public synchronized Long getIdentifierForStrongReference(Object instance) {
        Long identifier = identifiers.get(instance);
        if (identifier != null) {
            strongInstances.put(identifier, instance);
        }
        return identifier;
    }

    public synchronized void addDartCreatedInstance(Object instance, long identifier) {
        addInstance(instance, identifier);
    }

    public synchronized long addHostCreatedInstance(Object instance) {
        if (containsInstance(instance)) {
            throw new IllegalArgumentException("Instance of " + instance.getClass() + " has already been added.");
        }
        long identifier = nextIdentifier++;
        addInstance(instance, identifier);
        return identifier;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getInstance(long identifier) {
        WeakReference<Object> reference = weakInstances.get(identifier);
        return reference == null ? null : (T) reference.get();
    }

    public synchronized boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }

    public synchronized void stopFinalizationListener() {
        handler.removeCallbacksAndMessages(null);
        isClosed = true;
    }

    public synchronized void clear() {
        identifiers.clear();
        weakInstances.clear();
        strongInstances.clear();
        weakReferencesToIdentifiers.clear();
    }

    public synchronized boolean isClosed() {
        return isClosed;
    }

    /** The periodic sweep: tells the listener about collected instances and schedules the next sweep. */
    public static void a(InstanceManager manager) {
        if (manager.isClosed) {
            return;
        }
        WeakReference<?> reference;
        while ((reference = (WeakReference<?>) manager.referenceQueue.poll()) != null) {
            Long identifier;
            synchronized (manager) {
                identifier = manager.weakReferencesToIdentifiers.remove(reference);
                if (identifier != null) {
                    manager.weakInstances.remove(identifier);
                    manager.strongInstances.remove(identifier);
                }
            }
            if (identifier != null) {
                manager.finalizationListener.onFinalize(identifier);
            }
        }
        manager.handler.postDelayed(() -> a(manager), CLEAR_FINALIZED_WEAK_REFERENCES_INTERVAL);
    }

    private void addInstance(Object instance, long identifier) {
        if (identifier < 0) {
            throw new IllegalArgumentException("Identifier must be >= 0: " + identifier);
        }
        if (weakInstances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        }
        WeakReference<Object> weakReference = new WeakReference<>(instance, referenceQueue);
        identifiers.put(instance, identifier);
        weakInstances.put(identifier, weakReference);
        weakReferencesToIdentifiers.put(weakReference, identifier);
        strongInstances.put(identifier, instance);
    }
}
