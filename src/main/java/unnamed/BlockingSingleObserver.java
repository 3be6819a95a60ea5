/*
 * Turns a single-result callback stream into a blocking call. A latch with count one is released
 * by success, error or completion, and blockingGet waits on it, then returns the value or rethrows
 * the stored error. An interrupt during the wait cancels the upstream.
 */
package unnamed;

import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver<T> extends CountDownLatch implements SingleObserver<T>, CompletionObserver2, SingleCallback<T> {
    public volatile boolean cancelled;
    public Throwable error;
    public T value;
    public Disposable upstream;

    public BlockingSingleObserver() {
        super(1);
    }

    public T blockingGet() {
        // Skips the wait when a terminal signal has already counted the latch down.
        if (getCount() != 0) {
            try {
                await();
            } catch (InterruptedException e) {
                // Setting cancelled before disposing means a Disposable that arrives later through
                // onSubscribe is disposed at once.
                this.cancelled = true;
                Disposable d = this.upstream;
                if (d != null) {
                    d.dispose();
                }
                throw ExceptionHelper.wrapOrThrow(e);
            }
        }
        Throwable th = this.error;
        if (th == null) {
            // Completion without a value leaves value unset, so null is returned in that case.
            return this.value;
        }
        throw ExceptionHelper.wrapOrThrow(th);
    }

    @Override
    public void onComplete() {
        countDown();
    }

    @Override
    public void onError(Throwable e) {
        this.error = e;
        countDown();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.upstream = d;
        if (this.cancelled) {
            d.dispose();
        }
    }

    @Override
    public void onSuccess(T t) {
        this.value = t;
        countDown();
    }
}
