/*
 * Abstract request base that fixes the config type to ConfigHolder; its constructor only forwards
 * the request id and logger to BaseRequest.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public abstract class RequestBase extends BaseRequest<ConfigHolder> implements AnyThreadListener {

    public RequestBase(@NonNull String requestId, @NonNull TaggedLogger logger) {
        super(requestId, logger);
    }
}
