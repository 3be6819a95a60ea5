package unnamed;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

/**
 * Rx helpers for work whose result nobody waits for.
 */
public final class RxExtensions {
    private RxExtensions() {
    }

    /**
     * Starts the work and lets it run to its end; a failure is only logged.
     */
    public static Disposable fireAndForget(Completable completable) {
        return completable.subscribe(() -> { }, e -> Logger.error(e, "background work failed"));
    }
}
