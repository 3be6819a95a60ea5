package unnamed;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

/**
 * Fire-and-forget subscription for work whose result nobody waits for: an error is logged, not
 * passed on.
 */
public final class RxSubscriber {
    private RxSubscriber() {
    }

    public static Disposable subscribe(Completable completable) {
        return completable.subscribe(() -> { }, e -> Logger.error(e, "unexpected error"));
    }
}
