/*
 * Completable that hands each subscriber the EmptyDisposable.NEVER handle and then never signals
 * completion or error; neverInstance is the one shared instance.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.CompletableObserver;
import io.reactivex.Completable;

public final class NeverCompletable extends Completable {
    public static final Completable neverInstance = new NeverCompletable();

    @Override // io.reactivex.Completable
    public final void subscribeActual(CompletableObserver completionObserver2) {
        completionObserver2.onSubscribe(EmptyDisposable.NEVER);
    }
}
