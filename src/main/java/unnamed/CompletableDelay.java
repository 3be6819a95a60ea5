/*
 * A Completable that relays its source's terminal signal after a delay on the given scheduler.
 * DelayObserver subscribes to the source and keeps the current disposable in its AtomicReference.
 * On completion or error it schedules itself, and run then passes the stored error, or completion,
 * downstream. With delayError false, errors are scheduled with zero delay, so only completion is
 * held back.
 */
package unnamed;

import io.reactivex.CompletableObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class CompletableDelay extends Completable {
    public final boolean delayError;

    public final CompletableSource source;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final long delay;

    public CompletableDelay(CompletableSource source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        source.subscribe(new DelayObserver(s, delay, unit, scheduler, delayError));
    }

    /**
     * One object serves as the upstream observer, the scheduled task and the downstream's
     * disposable. The reference holds the source's subscription first and the scheduled task after
     * a terminal signal, so dispose cancels whichever stage is active.
     */
    public static final class DelayObserver extends AtomicReference<Disposable>
            implements CompletableObserver, Runnable, Disposable {

        public final CompletableObserver downstream;
        public final boolean delayError;
        public final long delay;
        public final TimeUnit unit;
        public final Scheduler scheduler;

        public Throwable error;

        public DelayObserver(CompletableObserver actual, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
            this.delayError = delayError;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first subscription; on a second one, downstream is not
            // notified again.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Stored before scheduling so run can tell an error from a completion.
            error = e;
            // replace swaps in the scheduled task without disposing the finished upstream
            // subscription; e.g. with a 2 s delay, delayError false sends the error after 0 s and
            // true sends it after 2 s.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this, delayError ? delay : 0, unit));
        }

        @Override
        public void onComplete() {
            DisposableHelper.replace(this, scheduler.scheduleDirect(this, delay, unit));
        }

        @Override
        public void run() {
            Throwable ex = error;
            // Cleared so the field does not keep the exception after it is delivered.
            error = null;
            if (ex != null) {
                downstream.onError(ex);
            } else {
                downstream.onComplete();
            }
        }
    }
}
