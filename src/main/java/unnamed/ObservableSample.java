/*
 * Rx operator that rate-limits a stream. The first value passes at once, and each emission starts
 * a timer of one period. While that timer runs, only the newest value is kept, and it is emitted
 * when the timer fires. If the timer fires with nothing pending, the window closes and the next
 * value again passes at once. Upstream signals and timer ticks all funnel into drain, which a work
 * counter keeps to one running loop at a time. On completion a pending value is emitted only when
 * emitLast is set.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSample<T> extends UpstreamObservable<T, T> {
    public final boolean emitLast;
    public final Scheduler scheduler;
    public final long period;
    public final TimeUnit unit;

    public ObservableSample(Observable<T> observable, long period, TimeUnit timeUnit, Scheduler scheduler, boolean emitLast) {
        super(observable);
        this.period = period;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.emitLast = emitLast;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscriber gets its own worker, which is disposed on termination or on dispose.
        this.source.subscribe(new SampleTimedObserver<>(observer, this.period, this.unit, this.scheduler.createWorker(), this.emitLast));
    }

    /**
     * The inherited int is a work counter. Only the caller that moves it from 0 runs the drain
     * loop, and other callers only raise it.
     */
    public static final class SampleTimedObserver<T> extends AtomicInteger implements Observer<T>, Disposable, Runnable {
        /**
         * True once a value has been emitted in the current timer window. It is read and written
         * only inside the drain loop.
         */
        public boolean emitted;
        public volatile boolean done;
        public Throwable error;
        public final boolean emitLast;
        public final Observer<? super T> downstream;
        /**
         * Holds the newest value not yet emitted. onNext overwrites it, so values in between are
         * dropped.
         */
        public final AtomicReference<T> current = new AtomicReference<>();
        public Disposable upstream;
        public final long period;
        public volatile boolean cancelled;
        public volatile boolean timerFired;
        public final Scheduler.Worker worker;
        public final TimeUnit unit;

        public SampleTimedObserver(Observer<? super T> observer, long period, TimeUnit timeUnit, Scheduler.Worker worker, boolean emitLast) {
            this.downstream = observer;
            this.period = period;
            this.unit = timeUnit;
            this.worker = worker;
            this.emitLast = emitLast;
        }

        // Emits the latest value right away, then at most once per period while the timer runs.
        public void drain() {
            // Another thread is already draining and will see this request through the raised
            // counter.
            if (getAndIncrement() != 0) {
                return;
            }
            AtomicReference<T> atomicReference = this.current;
            Observer<? super T> observer = this.downstream;
            int i = 1;
            while (!this.cancelled) {
                boolean isDone = this.done;
                // The error is checked before any pending value, so a held value is dropped when
                // the stream fails.
                if (isDone && this.error != null) {
                    atomicReference.lazySet(null);
                    observer.onError(this.error);
                    this.worker.dispose();
                    return;
                }
                boolean empty = atomicReference.get() == null;
                if (isDone) {
                    T tAndSet = atomicReference.getAndSet(null);
                    if (!empty && this.emitLast) {
                        observer.onNext(tAndSet);
                    }
                    observer.onComplete();
                    this.worker.dispose();
                    return;
                }
                // The timer fired with nothing to send, so the window closes and the next value is
                // emitted at once.
                if (empty) {
                    if (this.timerFired) {
                        this.emitted = false;
                        this.timerFired = false;
                    }
                } else if (!this.emitted || this.timerFired) {
                    observer.onNext(atomicReference.getAndSet(null));
                    this.timerFired = false;
                    this.emitted = true;
                    this.worker.schedule(this, this.period, this.unit);
                    continue;
                }
                // Subtracts the requests handled so far. For example, if two drain calls arrive
                // during a pass, the counter is 3, this returns 2, and the next pass subtracts 2
                // and exits at 0.
                int iAddAndGet = addAndGet(-i);
                i = iAddAndGet;
                if (iAddAndGet == 0) {
                    return;
                }
            }
            // After cancellation the held value is released.
            atomicReference.lazySet(null);
        }

        @Override
        public void dispose() {
            this.cancelled = true;
            this.upstream.dispose();
            this.worker.dispose();
            // The counter is left above zero, so any later drain call returns at once. The value
            // is cleared here only if no loop is running, and otherwise the running loop clears
            // it.
            if (getAndIncrement() == 0) {
                this.current.lazySet(null);
            }
        }

        @Override
        public boolean isDisposed() {
            return this.cancelled;
        }

        @Override
        public void onComplete() {
            this.done = true;
            drain();
        }

        @Override
        public void onError(Throwable th) {
            // error is written before the volatile done flag, so a drain that sees done also sees
            // the error.
            this.error = th;
            this.done = true;
            drain();
        }

        @Override
        public void onNext(T t) {
            this.current.set(t);
            drain();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Downstream gets onSubscribe only when DisposableHelper.validate returns true for this disposable.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void run() {
            // Called by the worker when a period ends. The flag lets drain send the newest value
            // and schedule the next tick.
            this.timerFired = true;
            drain();
        }
    }
}
