package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class TrackerProvider2 implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<TrackingManager> trackerProvider;

    public TrackerProvider2(Provider<Context> contextProvider, Provider<TrackingManager> trackerProvider) {
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
    }

    /**
     * Each get builds a new ContentCardsManager, taking context and tracker from their providers
     * at call time.
     */
    public Object get() {
        Context context = this.contextProvider.get();
        TrackingManager tracker = this.trackerProvider.get();
        return new ContentCardsManager(context, tracker);
    }
}
