/*
 * Injection provider that builds a new ContentCardsManager on every get call. It pulls a fresh
 * Context and TrackingManager from their own providers each time and caches nothing between calls.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class ContentCardsManagerProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<TrackingManager> trackerProvider;

    public ContentCardsManagerProvider(Provider<Context> contextProvider, Provider<TrackingManager> trackerProvider) {
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
    }

    public Object get() {
        Context context = this.contextProvider.get();
        TrackingManager tracker = this.trackerProvider.get();
        return new ContentCardsManager(context, tracker);
    }
}
