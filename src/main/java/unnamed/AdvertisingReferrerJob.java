/*
 * A VoidJobBase job registered under JobNames.advertisingReferrer that passes ten advertising-id,
 * app-set-id, attribution-id and referrer job names, plus its own tagged logger, to the base
 * class.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

@AnyThread
public final class AdvertisingReferrerJob extends VoidJobBase {
    @NonNull
    public static final String TRACKER_NAME = JobNames.advertisingReferrer;
    public static final TaggedLogger TRACKER;

    static {
        // Built once at class load; if LogManager returns null, requireNonNull makes class
        // initialization fail.
        KochavaLogger logger = LogManager.getLogger();
        Objects.requireNonNull(logger);
        TRACKER = new TaggedLogger(logger, "Tracker", TRACKER_NAME);
    }

    public AdvertisingReferrerJob() {
        super(TRACKER_NAME, Arrays.asList(new String[]{"JobAmazonAdvertisingId", "JobGoogleAdvertisingId", "JobSamsungCloudAdvertisingId", "JobGoogleAppSetId", "JobGoogleReferrer", "JobHuaweiAdvertisingId", "JobHuaweiReferrer", "JobSamsungReferrer", "JobMetaAttributionId", "JobMetaReferrer"}), TRACKER);
    }
}
