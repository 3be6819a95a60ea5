/*
 * RxJava operator that lets the first item through and then drops items until a timeout has
 * elapsed. subscribeActual wraps the downstream in a SerialObserver and subscribes upstream with a
 * ThrottleFirstObserver that owns one scheduler worker. onNext emits only while the throttled flag
 * is clear, sets it, and schedules the observer itself on the worker to clear it after the
 * timeout. The pending timer is held as the observer's own AtomicReference value, and terminal
 * events dispose the worker.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ThrottleFirstObservable<T> extends UpstreamObservable<T, T> {
    public final Scheduler scheduler;
    public final long timeout;
    public final TimeUnit unit;

    public ThrottleFirstObservable(ObservableSource<T> observableSource, long timeout, TimeUnit unit, Scheduler scheduler) {
        super(observableSource);
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override // io.reactivex.Observable
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription creates its own worker, so separate subscribers are throttled
        // independently.
        this.source.subscribe(new ThrottleFirstObserver<>(new SerialObserver<>(observer), this.timeout, this.unit, this.scheduler.createWorker()));
    }

    /**
     * The AtomicReference value is the scheduled reopen task, so a newer task can take its place.
     */
    public static final class ThrottleFirstObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable, Runnable {
        public boolean done;
        public final Observer<? super T> downstream;
        public final long timeout;
        /**
         * volatile because run clears it on the worker thread while onNext reads it on the
         * upstream thread.
         */
        public volatile boolean throttled;
        public Disposable upstream;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;

        public ThrottleFirstObserver(Observer<? super T> observer, long timeout, TimeUnit unit, Scheduler.Worker worker) {
            this.downstream = observer;
            this.timeout = timeout;
            this.unit = unit;
            this.worker = worker;
        }

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            // Disposing the worker also cancels any pending reopen task scheduled on it.
            this.upstream.dispose();
            this.worker.dispose();
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            // The worker is also disposed after onComplete or onError, so this reports true after
            // a terminal event as well.
            return this.worker.isDisposed();
        }

        @Override // io.reactivex.Observer
        public void onComplete() {
            // done keeps a second completion from being forwarded.
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
                // Disposing the worker after forwarding cancels any pending reopen timer.
                this.worker.dispose();
            }
        }

        @Override // io.reactivex.Observer
        public void onError(Throwable error) {
            // Only one terminal event reaches downstream. A late error goes to RxJavaPlugins.onError
            // instead.
            if (this.done) {
                RxJavaPlugins.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
            this.worker.dispose();
        }

        @Override // io.reactivex.Observer
        public void onNext(T t) {
            // Example: with a 500 ms timeout, items at 0, 200 and 600 ms pass only the first and
            // the third, because the gate reopens at 500 ms.
            if (!this.throttled && !this.done) {
                this.throttled = true;
                this.downstream.onNext(t);
                // DisposableHelper.replace swaps the stored task without disposing the old one, so
                // any still-stored task is disposed here first.
                Disposable disposable = get();
                if (disposable != null) {
                    disposable.dispose();
                }
                // Re-opens the gate once the timeout has elapsed
                DisposableHelper.replace(this, this.worker.schedule(this, this.timeout, this.unit));
            }
        }

        @Override // io.reactivex.Observer
        public void onSubscribe(Disposable disposable) {
            // validate refuses a second subscription: if upstream is already set, it disposes the
            // new Disposable and reports the error to RxJavaPlugins.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Downstream receives this observer as its Disposable, so its dispose reaches both
                // upstream and the worker.
                this.downstream.onSubscribe(this);
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            // Runs on the worker once the timeout has passed and lets the next item through.
            this.throttled = false;
        }
    }
}
