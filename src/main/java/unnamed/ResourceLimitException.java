package unnamed;

import net.synovo.um.android.bossrevapp.R;

/**
 * Fixed error code 1017 and resource-limit message string..
 */
public final class ResourceLimitException extends ApiError {
    public ResourceLimitException() {
        super(1017, R.string.mobilisten_conversation_error_resource_limit_reached);
    }
}
