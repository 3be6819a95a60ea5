/*
 * Single that emits 0L once, after the given delay, on the given scheduler. Each subscriber gets a
 * TimerDisposable that is both the scheduled task and the subscriber's handle, so disposing it
 * cancels the pending timer.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerSingle extends Single<Long> {
    public final long delay;
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public TimerSingle(long j, TimeUnit timeUnit, Scheduler scheduler) {
        this.delay = j;
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> singleObserver) {
        TimerDisposable timerDisposable = new TimerDisposable(singleObserver);
        // onSubscribe comes before scheduling so the observer can dispose early. replace then
        // stores the scheduled task, and if the holder is already disposed, the task is disposed
        // at once.
        singleObserver.onSubscribe(timerDisposable);
        DisposableHelper.replace(timerDisposable, this.scheduler.scheduleDirect(timerDisposable, this.delay, this.unit));
    }

    /**
     * Holds the Disposable of the scheduled task as its atomic value.
     */
    public static final class TimerDisposable extends AtomicReference<Disposable> implements Disposable, Runnable {
        public final SingleObserver<? super Long> observer;

        public TimerDisposable(SingleObserver<? super Long> singleObserver) {
            this.observer = singleObserver;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Checks the held value for the disposed marker rather than asking the task.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            // Emits without checking disposal; cancelling works by disposing the scheduled task
            // before it runs.
            this.observer.onSuccess(0L);
        }
    }
}
