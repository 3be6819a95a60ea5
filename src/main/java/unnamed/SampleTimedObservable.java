/*
 * Emits the latest upstream item at most once per period, driven by a periodic task on the given
 * Scheduler, to a downstream wrapped in a SerialObserver. Each upstream item overwrites a single
 * slot, the AtomicReference the observer extends. Each tick takes and clears that slot, so ticks
 * with no new item emit nothing. emitLast decides whether an item still held at completion is
 * delivered before onComplete. An error stops the timer and passes on at once, dropping any held
 * item.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SampleTimedObservable<T> extends UpstreamObservable<T, T> {
    public final boolean emitLast;
    public final long period;
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public SampleTimedObservable(ObservableSource<T> source, long period, TimeUnit unit, Scheduler scheduler, boolean emitLast) {
        super(source);
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
        this.emitLast = emitLast;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SerialObserver<T> serial = new SerialObserver<>(observer);
        if (this.emitLast) {
            this.source.subscribe(new SampleTimedEmitLast<>(serial, this.period, this.unit, this.scheduler));
        } else {
            this.source.subscribe(new SampleTimedNoLast<>(serial, this.period, this.unit, this.scheduler));
        }
    }

    /**
     * The observer is both the value slot and the Runnable the scheduler calls on each tick.
     */
    public static abstract class SampleTimedObserver<T> extends AtomicReference<T> implements Observer<T>, Disposable, Runnable {
        public final Observer<? super T> downstream;
        public final long period;
        public final TimeUnit unit;
        public final Scheduler scheduler;
        /**
         * Holds the upstream Disposable from onSubscribe. The periodic task is kept separately in
         * timerRef.
         */
        public Disposable timer;
        public final AtomicReference<Disposable> timerRef = new AtomicReference<>();

        public abstract void emit();

        public SampleTimedObserver(Observer<? super T> observer, long period, TimeUnit unit, Scheduler scheduler) {
            this.downstream = observer;
            this.period = period;
            this.unit = unit;
            this.scheduler = scheduler;
        }

        @Override
        public void onNext(T t) {
            // Overwrites the slot without emitting, so only the last item before a tick survives.
            // A null in the slot means there is nothing to send.
            lazySet(t);
        }
        @Override
        public void onError(Throwable t) {
            DisposableHelper.dispose(this.timerRef);
            this.downstream.onError(t);
        }
        @Override
        public void onComplete() {
            DisposableHelper.dispose(this.timerRef);
            emit();
        }

        public void emitValue() {
            // getAndSet clears the slot atomically, so a tick and a completion cannot both deliver
            // the same item.
            T value = getAndSet(null);
            if (value != null) {
                this.downstream.onNext(value);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (!DisposableHelper.validate(this.timer, d)) {
                return;
            }
            this.timer = d;
            // Downstream gets this observer before the timer starts, so it can dispose even before
            // the first tick.
            this.downstream.onSubscribe(this);
            // The first tick comes one full period after subscription. For example, a period of
            // 100 ms ticks at 100, 200 and 300 ms.
            Disposable task = this.scheduler.schedulePeriodicallyDirect(this, this.period, this.period, this.unit);
            DisposableHelper.replace(this.timerRef, task);
        }
        @Override
        public void dispose() {
            // Stops the periodic task as well as the upstream.
            DisposableHelper.dispose(this.timerRef);
            this.timer.dispose();
        }
        @Override
        public boolean isDisposed() {
            return this.timer.isDisposed();
        }
    }

    public static final class SampleTimedEmitLast<T> extends SampleTimedObserver<T> {
        /**
         * Starts at 1 for the live upstream. A tick raises it to 2 while it emits. Whichever of
         * run() or emit() brings it to 0 sends onComplete, so completion never overlaps a tick's
         * onNext.
         */
        public final AtomicInteger wip = new AtomicInteger(1);

        public SampleTimedEmitLast(Observer<? super T> observer, long period, TimeUnit unit, Scheduler scheduler) {
            super(observer, period, unit, scheduler);
        }

        @Override
        public void emit() {
            emitValue();
            if (this.wip.decrementAndGet() == 0) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void run() {
            // Only a tick that moves the count from 1 to 2 emits. After completion the count is 0,
            // so a late tick sees 1 and does nothing.
            if (this.wip.incrementAndGet() == 2) {
                emitValue();
                // If completion arrived during this tick, it left the count at 1, and this
                // decrement to 0 finishes the stream.
                if (this.wip.decrementAndGet() == 0) {
                    this.downstream.onComplete();
                }
            }
        }
    }

    public static final class SampleTimedNoLast<T> extends SampleTimedObserver<T> {

        public SampleTimedNoLast(Observer<? super T> observer, long period, TimeUnit unit, Scheduler scheduler) {
            super(observer, period, unit, scheduler);
        }

        @Override
        public void emit() {
            // Any item still held when upstream completes is dropped.
            this.downstream.onComplete();
        }

        @Override
        public void run() {
            emitValue();
        }
    }
}
