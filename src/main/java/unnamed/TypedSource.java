package unnamed;

import com.bumptech.glide.load.engine.Resource;
import androidx.annotation.NonNull;

/**
 * A source of subscriptions.
 *
 *
 * @param <T>   The subscription response type.
 */
public interface TypedSource<T> extends FileValidator<Resource<T>> {
    ///////////////////////////////////////////////////////////////////////////
    // region Protocol
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new subscription.
     *
     * @param request   The request information.
     * @return          The new subscription.
     */
    @NonNull
    CacheSource createSubscription(@NonNull Options request);

    // endregion
}
