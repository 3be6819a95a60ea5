/*
 * Re-emits every upstream signal on a scheduler worker after a fixed delay. DelayObserver turns
 * each onNext, onComplete and onError into a task on one worker created per subscription, and the
 * terminal tasks dispose that worker after running. Errors wait the full delay only when
 * delayError is set; otherwise they are scheduled with no delay and can overtake values still
 * waiting.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class ObservableDelay<T> extends UpstreamObservable<T, T> {

    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public final boolean delayError;

    public ObservableDelay(ObservableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        Observer<? super T> serial = delayError ? t : new SerialObserver<T>(t);

        // DelayObserver owns this worker and disposes it on dispose or after a terminal task.
        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new DelayObserver<T>(serial, delay, unit, w, delayError));
    }

    public static final class DelayObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final long delay;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;
        public final boolean delayError;

        public Disposable upstream;

        public DelayObserver(Observer<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public void dispose() {
            // Upstream is disposed to stop new signals, and the worker is disposed to drop tasks
            // not yet run.
            upstream.dispose();
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reads the worker's state only, so the observer counts as disposed after dispose or
            // once a terminal task has run.
            return worker.isDisposed();
        }

        @Override
        public void onComplete() {
            worker.schedule(new CompleteTask(), delay, unit);
        }

        @Override
        public void onError(final Throwable t) {
            // Example with a 100 ms delay: a value at 0 ms and an error at 10 ms give the error at
            // about 10 ms, and the worker disposal that follows cancels the waiting value. With
            // delayError, the value arrives at about 100 ms and the error at about 110 ms.
            worker.schedule(new ErrorTask(t), delayError ? delay : 0, unit);
        }

        @Override
        public void onNext(final T t) {
            worker.schedule(new NextTask(t), delay, unit);
        }

        @Override
        public void onSubscribe(Disposable upstreamDisposable) {
            if (DisposableHelper.validate(this.upstream, upstreamDisposable)) {
                this.upstream = upstreamDisposable;
                downstream.onSubscribe(this);
            }
        }

        public final class CompleteTask implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    // Disposing in finally releases the worker even if downstream throws, and
                    // cancels any task still queued.
                    worker.dispose();
                }
            }
        }

        public final class ErrorTask implements Runnable {
            public final Throwable t;

            public ErrorTask(Throwable t) {
                this.t = t;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(t);
                } finally {
                    worker.dispose();
                }
            }
        }

        public final class NextTask implements Runnable {
            public final T t;

            public NextTask(T t) {
                this.t = t;
            }

            @Override
            public void run() {
                // The worker is not disposed here because it must stay alive for later values and
                // the terminal signal.
                downstream.onNext(t);
            }
        }
    }
}
