/*
 * Rx mapping step for a loaded app descriptor that returns the same instance it receives, after
 * side effects keyed by the key given at construction.
 */
package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;

import io.reactivex.functions.Function;

// Stamps the loaded descriptor, caches it in memory and persists it in the background.
public final class CacheDescriptorMapper implements Function {
    public final PoppersInstanceManager manager;
    public final String key;

    public CacheDescriptorMapper(PoppersInstanceManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final Object apply(Object param) {
        PoppersInstanceManager manager = this.manager;
        String key = this.key;
        PoppersAppDescriptor descriptor = (PoppersAppDescriptor) param;
        // The stamp is set before caching, so the memory entry and the save task both get this
        // same instance with the time already on it.
        descriptor.setLocalCreatedAt(System.currentTimeMillis());
        PoppersCache cache = manager.settings;
        cache.memoryCache.put(key, descriptor);
        SaveDescriptorTask saveTask = new SaveDescriptorTask(cache, descriptor, key);
        // The save is fire-and-forget on the computation scheduler, and apply returns without
        // waiting, so downstream observers may see the descriptor before it is persisted.
        RxSubscriber.subscribe(new ActionCompletable(saveTask).subscribeOn(RxSchedulers.computationScheduler));
        return descriptor;
    }
}
