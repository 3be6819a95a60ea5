package unnamed;

import io.reactivex.Single;

/**
 * Common handling of the payment server's requests: each one is sent from the background
 * scheduler when subscribed, never from the caller's (often the main) thread.
 */
public final class ApiResponses {

    private ApiResponses() {
    }

    public static <T> Single<T> wrap(Single<T> request) {
        return request.subscribeOn(AppSchedulers.background);
    }
}
