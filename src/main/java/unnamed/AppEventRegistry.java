package unnamed;

import android.content.Context;

import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Process-wide registry of app event observers, and the shared way to reach storage
 * (the StorageFactory handler). One instance per session; SessionClearAction nulls it.
 */
public final class AppEventRegistry {

    public static volatile AppEventRegistry instance;

    private final Context appContext;
    private final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<>();

    private AppEventRegistry(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppEventRegistry getInstance(Context context) {
        AppEventRegistry registry = instance;
        if (registry == null) {
            synchronized (AppEventRegistry.class) {
                registry = instance;
                if (registry == null) {
                    registry = new AppEventRegistry(context);
                    instance = registry;
                }
            }
        }
        return registry;
    }

    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.clear();
        }
        instance = null;
    }

    public static StorageHandler getStorage(Context context) {
        return StorageFactory.getInstance(context);
    }

    public static StorageHandler getStorageHandler(Context context) {
        return StorageFactory.getInstance(context);
    }

    /** Hands an error to the context's CoroutineExceptionHandler, else to the thread's handler. */
    public static void report(CoroutineContext context, Throwable error) {
        CoroutineContext.Element element = context.get(CoroutineExceptionHandler.Key);
        if (element instanceof CoroutineExceptionHandler) {
            ((CoroutineExceptionHandler) element).handleException(context, error);
            return;
        }
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    /** An observer that is a MapEventListener (the SDK's caches) hears the storage's change events. */
    public void register(Object observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
            if (observer instanceof MapEventListener) {
                getStorage(appContext).addListener((MapEventListener) observer);
            }
        }
    }

    public void unregisterObserver(Object observer) {
        observers.remove(observer);
        if (observer instanceof MapEventListener) {
            getStorage(appContext).removeListener((MapEventListener) observer);
        }
    }

    public void clear() {
        observers.clear();
    }
}
