/*
 * Runnable that subscribes the stored observer to the stored source when run, so the subscription
 * happens on whatever thread executes the task.
 */
package unnamed;

import io.reactivex.MaybeObserver;

import io.reactivex.MaybeSource;

public final class MaybeSubscribeTask<T> implements Runnable {
    public final MaybeObserver<? super T> observer;
    public final MaybeSource<T> source;

    public MaybeSubscribeTask(MaybeObserver<? super T> singleCallback, MaybeSource<T> maybeSource) {
        this.observer = singleCallback;
        this.source = maybeSource;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.source.subscribe(this.observer);
    }
}
