/*
 * Wraps a Single so that its result reaches the observer only through the scheduler. A success
 * arrives after the timeout delay; an error arrives after the same delay or with zero delay,
 * depending on delayError. One SequentialDisposable given downstream holds the current step: first
 * the upstream, then the scheduled task. A dispose therefore cancels whichever step is active.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.SingleObserver;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Delays the success signal of the source, and its error signal too when delayError is set.
 */
public final class TimeoutSingle<T> extends Single<T> {

    public final SingleSource<? extends T> source;

    public final long timeout;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final boolean delayError;

    public TimeoutSingle(SingleSource<? extends T> source, long timeout, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> s) {

        // Handed to the observer before subscribing upstream, so a dispose that happens during
        // source.subscribe also disposes the upstream Disposable passed in onSubscribe.
        SequentialDisposable set = new SequentialDisposable();
        s.onSubscribe(set);
        source.subscribe(new TimeoutObserver(set, s));
    }

    public final class TimeoutObserver implements SingleObserver<T> {

        public final SequentialDisposable set;

        public final SingleObserver<? super T> downstream;

        public TimeoutObserver(SequentialDisposable set, SingleObserver<? super T> actual) {
            this.set = set;
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(set, d);
        }

        @Override
        public void onSuccess(final T value) {
            // replace, unlike set, does not dispose the previous upstream Disposable, which has
            // already finished. Example: with timeout 2 and unit SECONDS, the success reaches
            // downstream about 2 seconds after the source emitted it.
            DisposableHelper.replace(set, scheduler.scheduleDirect(new SuccessNotifier(value), timeout, unit));
        }

        @Override
        public void onError(final Throwable e) {
            // When delayError is false the delay is 0, but the error is still delivered from the
            // scheduler rather than on the source's thread.
            DisposableHelper.replace(set, scheduler.scheduleDirect(new ErrorNotifier(e), delayError ? timeout : 0, unit));
        }


        public final class ErrorNotifier implements Runnable {
            public final Throwable error;

            public ErrorNotifier(final Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                TimeoutObserver.this.downstream.onError(error);
            }
        }

        public final class SuccessNotifier implements Runnable {
            public final T value;

            public SuccessNotifier(final T value) {
                this.value = value;
            }

            @Override
            public void run() {
                TimeoutObserver.this.downstream.onSuccess(value);
            }
        }
    }
}
