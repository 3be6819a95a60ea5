package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Arrays;

@AnyThread
public final class TrackerHandler extends VoidJobBase {
    @NonNull public static final String TRACKER_NAME = ApiJobs.groupPublicApiPriority;
    /**
     * A single static logger, shared by every handler instance.
     */
    public static final TaggedLogger TRACKER =
            new TaggedLogger(LogManager.getLogger(), "Tracker", TRACKER_NAME);

    public TrackerHandler() {
        super(TRACKER_NAME, Arrays.asList(ApiJobs.executeAdvancedInstruction, ApiJobs.setConsentState, ApiJobs.updatePrivacyProfile), TRACKER);
    }
}
