/*
 * Timeout operator for an Observable. Each item must arrive within timeout of the previous item,
 * or of subscription for the first. Without a fallback, a missed deadline cancels upstream and
 * signals TimeoutException. With a fallback, the stream switches to it. Each observer keeps an
 * index that counts delivered items. Each TimeoutTask carries the index it was scheduled for and
 * acts only if the index has not moved since. Long.MAX_VALUE marks termination, and
 * compare-and-set lets exactly one of item, terminal event or timeout claim each index.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.SequentialDisposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TimeoutObservable<T> extends UpstreamObservable<T, T> {
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final long timeout;
    /**
     * Null selects TimeoutObserver in subscribeActual; otherwise TimeoutFallbackObserver is used.
     */
    public final ObservableSource<? extends T> fallback;

    public TimeoutObservable(Observable<T> source, long timeout, TimeUnit unit, Scheduler scheduler, ObservableSource<? extends T> other) {
        super(source);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        if (fallback == null) {
            TimeoutObserver<T> parent = new TimeoutObserver<>(t, timeout, unit, scheduler.createWorker());
            // Downstream gets the parent as its Disposable before the first timer or the upstream
            // subscription starts, so it can dispose at any point.
            t.onSubscribe(parent);
            // The first deadline is tagged with index 0, the observer's starting count, so it
            // fires unless an item arrives first.
            DisposableHelper.replace(parent.task, parent.worker.schedule(new TimeoutTask(0, parent), parent.timeout, parent.unit));
            source.subscribe(parent);
        } else {
            TimeoutFallbackObserver<T> parent = new TimeoutFallbackObserver<>(t, timeout, unit, scheduler.createWorker(), fallback);
            t.onSubscribe(parent);
            DisposableHelper.replace(parent.task, parent.worker.schedule(new TimeoutTask(0, parent), parent.timeout, parent.unit));
            source.subscribe(parent);
        }
    }

    public static final class TimeoutTask implements Runnable {
        public final TimeoutSupport parent;
        /**
         * The index the observer had when this task was scheduled; onTimeout ignores the task once
         * the count has moved.
         */
        public final long idx;

        public TimeoutTask(long idx, TimeoutSupport parent) {
            this.idx = idx;
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.onTimeout(idx);
        }
    }

    public static final class TimeoutFallbackObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, TimeoutSupport {

        /**
         * Holds the current deadline timer; SequentialDisposable lets each item swap in a new one.
         */
        public final SequentialDisposable task;
        public final AtomicReference<Disposable> upstream;
        public final AtomicLong index;
        public final long timeout;
        public final TimeUnit unit;
        public final Observer<? super T> downstream;
        public final Scheduler.Worker worker;
        /**
         * Not final because onTimeout reads the field and clears it before subscribing.
         */
        public ObservableSource<? extends T> fallback;

        public TimeoutFallbackObserver(
                Observer<? super T> actual,
                long timeout,
                TimeUnit unit,
                Scheduler.Worker worker,
                ObservableSource<? extends T> fallback
        ) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.fallback = fallback;
            this.task = new SequentialDisposable();
            this.index = new AtomicLong();
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.upstream, d);
        }

        @Override
        public void onNext(T value) {
            long idx = index.get();
            // MAX_VALUE means a terminal event or a timeout already happened, so the item is
            // dropped.
            if (idx != Long.MAX_VALUE) {

                // Winning the move from idx to idx+1 invalidates the pending task for idx before
                // the value goes out. Losing means a timeout or terminal event got there first.
                // Example: after two items the index is 2, and only TimeoutTask(2) can still act.
                if (this.index.compareAndSet(idx, idx + 1)) {
                    // Cancels the old timer. If that timer is already running, the changed index
                    // turns its onTimeout into a no-op.
                    task.get().dispose();

                    downstream.onNext(value);

                    // The next deadline is scheduled after downstream.onNext returns, so it is
                    // counted from the end of this item's delivery.
                    DisposableHelper.replace(this.task, worker.schedule(new TimeoutTask(idx + 1, this), timeout, unit));
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            // getAndSet marks termination and reports whether this call came first. An error that
            // arrives after a timeout or completion goes to RxJavaPlugins.
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                DisposableHelper.dispose(task);

                downstream.onError(t);

                worker.dispose();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            // A repeated or late completion is dropped without any report.
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                DisposableHelper.dispose(task);

                downstream.onComplete();

                worker.dispose();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onTimeout(long idx) {
            // Acts only if no item or terminal event has changed the index since scheduling.
            // Upstream is cancelled before the fallback is subscribed, so old items stop arriving.
            if (index.compareAndSet(idx, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);

                ObservableSource<? extends T> o = fallback;
                fallback = null;
                // DownstreamObserver gets this observer's own AtomicReference slot, so the
                // fallback's Disposable lands there and dispose and isDisposed reach it.
                o.subscribe(new DownstreamObserver<T>(downstream, this));

                worker.dispose();
            }
        }
    }

    /**
     * Forwards the fallback's signals unchanged to the original downstream and stores the
     * fallback's Disposable in the shared reference.
     */
    public static final class DownstreamObserver<T> implements Observer<T> {

        public final Observer<? super T> downstream;
        public final AtomicReference<Disposable> upstream;

        public DownstreamObserver(Observer<? super T> actual, AtomicReference<Disposable> upstream) {
            this.downstream = actual;
            this.upstream = upstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(upstream, d);
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }

    /**
     * Same index protocol as TimeoutFallbackObserver, but the index is the AtomicLong this class
     * extends, and a missed deadline ends the stream with an error.
     */
    public static final class TimeoutObserver<T> extends AtomicLong
            implements Observer<T>, Disposable, TimeoutSupport {

        public final AtomicReference<Disposable> upstream;
        public final SequentialDisposable task;
        public final long timeout;
        public final TimeUnit unit;
        public final Observer<? super T> downstream;
        public final Scheduler.Worker worker;

        public TimeoutObserver(Observer<? super T> actual, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = actual;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
            this.task = new SequentialDisposable();
            this.upstream = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.upstream, d);
        }

        @Override
        public void onNext(T value) {
            long idx = get();
            if (idx != Long.MAX_VALUE) {
                long nextIdx = idx + 1;
                if (compareAndSet(idx, nextIdx)) {
                    task.get().dispose();

                    downstream.onNext(value);

                    // The deadline is tagged with nextIdx, the count just set.
                    DisposableHelper.replace(this.task, worker.schedule(new TimeoutTask(nextIdx, this), timeout, unit));
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                DisposableHelper.dispose(task);

                downstream.onError(t);

                worker.dispose();
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                DisposableHelper.dispose(task);

                downstream.onComplete();

                worker.dispose();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reads the upstream reference, which dispose marks as disposed.
            return DisposableHelper.isDisposed(upstream.get());
        }

        @Override
        public void onTimeout(long idx) {
            if (compareAndSet(idx, Long.MAX_VALUE)) {
                DisposableHelper.dispose(upstream);

                // Sent at most once: after the move to MAX_VALUE, later onNext, onError and
                // onComplete calls skip downstream.
                downstream.onError(new TimeoutException(ExceptionHelper.timeoutMessage(timeout, unit)));

                worker.dispose();
            }
        }
    }

    /**
     * Implemented by both observers so TimeoutTask can call back without knowing which mode is
     * active.
     */
    public interface TimeoutSupport {
        void onTimeout(long index);
    }
}
