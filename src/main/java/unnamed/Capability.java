package unnamed;

import androidx.annotation.NonNull;

/**
 * Receives the answers PoppersInstanceManager routes to one registered instance, keyed by the
 * page's request id. Both methods do nothing unless overridden (NoOpImpl adds nothing).
 */
public interface Capability {

    /** An answer to one of the instance's API requests (create, fetch, post). */
    default void onResponse(@NonNull String requestId, @NonNull ApiResponse response) {
    }

    /** An answer delivered for the instance by another component, such as a message placeholder. */
    default void onFailure(@NonNull String requestId, @NonNull ApiResponse response) {
    }
}
