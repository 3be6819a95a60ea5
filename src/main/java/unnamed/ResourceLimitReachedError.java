package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class ResourceLimitReachedError extends ApiError {

    /**
     * Fixed code 1017 with the resource-limit message.
     */
    public ResourceLimitReachedError() {
        super(1017, R.string.mobilisten_conversation_error_resource_limit_reached);
    }
}
