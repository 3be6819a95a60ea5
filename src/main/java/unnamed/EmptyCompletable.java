package unnamed;

import io.reactivex.Completable;

public final class EmptyCompletable extends Completable {
    public static final Completable INSTANCE = new EmptyCompletable();

    /**
     * Completes synchronously. onSubscribe has to come before onComplete.
     */
    @Override
    public void s(CompletionObserver2 observer) {
        observer.onSubscribe(NoOpDisposable.INSTANCE);
        observer.onComplete();
    }
}
