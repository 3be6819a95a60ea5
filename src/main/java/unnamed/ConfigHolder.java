package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * The parameters that the attribution tracker's jobs receive: the start time (TimedEvent) and the
 * tracker's parts. The parts are held by their interface, so each job casts the part it reads to
 * the type it needs (profile stores, feature switches, session, data points ...).
 */
@AnyThread
public class ConfigHolder extends TimedEvent {

    @NonNull
    public final Object profile;
    @NonNull
    public final Object features;
    @NonNull
    public final Object session;
    @NonNull
    public final Object trackerState;
    @NonNull
    public final Object dataPointManager;
    @NonNull
    public final Object controller;
    @NonNull
    public final Object pushProfile;
    @NonNull
    public final Object config;

    public ConfigHolder(long timestamp, @NonNull Object profile, @NonNull Object features, @NonNull Object session,
                        @NonNull Object trackerState, @NonNull Object dataPointManager, @NonNull Object controller,
                        @NonNull Object pushProfile, @NonNull Object config) {
        super(timestamp);
        this.profile = profile;
        this.features = features;
        this.session = session;
        this.trackerState = trackerState;
        this.dataPointManager = dataPointManager;
        this.controller = controller;
        this.pushProfile = pushProfile;
        this.config = config;
    }
}
