/*
 * A job group tagged JobNames.groupPublicApiSetters, set up through VoidJobBase with a fixed list
 * of seven other job names and a logger tagged "Tracker".
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

@AnyThread
public final class TrackerFeature extends VoidJobBase {

    @NonNull
    public static final String TAG = JobNames.groupPublicApiSetters;
    public static final TaggedLogger logger;

    static {
        // Built once when the class loads. If no log sink is returned, requireNonNull makes class
        // initialization fail.
        final KochavaLogger logSink = LogManager.getLogger();
        Objects.requireNonNull(logSink);
        logger = new TaggedLogger(logSink, "Tracker", TAG);
    }

    public TrackerFeature() {
        super(TAG, Arrays.asList(
                JobNames.registerCustomIdentifier,
                JobNames.registerCustomValue,
                JobNames.registerDeeplinksAugmentation,
                JobNames.registerDeeplinkWrapperDomain,
                JobNames.setAppLimitAdTracking,
                JobNames.registerIdentityLink,
                JobNames.groupPublicApiPriority

        ), logger);
    }
}
