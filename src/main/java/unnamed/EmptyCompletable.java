/*
 * A Completable that completes at once on subscription: each observer gets an empty disposable and
 * then onComplete, with no work or scheduling.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.CompletableObserver;
import io.reactivex.Completable;

public final class EmptyCompletable extends Completable {
    public static final Completable INSTANCE = new EmptyCompletable();

    @Override
    public void subscribeActual(CompletableObserver observer) {
        // onSubscribe must come before the terminal signal, as the reactive protocol requires.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onComplete();
    }
}
