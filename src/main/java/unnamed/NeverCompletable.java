package unnamed;

import io.reactivex.Completable;

public final class NeverCompletable extends Completable {
    public static final Completable neverInstance = new NeverCompletable();

    @Override // io.reactivex.Completable
    public final void s(CompletionObserver2 completionObserver2) {
        // Hands over a disposable but never signals completion or error.
        completionObserver2.onSubscribe(InertDisposable.NEVER);
    }
}
