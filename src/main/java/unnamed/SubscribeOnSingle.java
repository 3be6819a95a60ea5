/*
 * Single operator that moves the subscription to the source onto a Scheduler. subscribeActual
 * hands the downstream a SubscribeTask and then schedules it; the task's run subscribes it to the
 * source. Success and error are forwarded unchanged, on whatever thread the source signals them.
 * Disposing the task cancels both the scheduled run and the upstream subscription.
 */
package unnamed;

import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.SingleObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnSingle<T> extends Single<T> {
    public final SingleSource<? extends T> source;
    public final Scheduler scheduler;

    /**
     * Serves at once as the downstream's Disposable, the source's observer and the scheduled
     * Runnable; its own reference holds the upstream Disposable, and task holds the scheduler's
     * handle.
     */
    public static final class SubscribeTask<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, Runnable {
        public final SingleObserver<? super T> downstream;
        public final SequentialDisposable task;
        public final SingleSource<? extends T> upstream;

        public SubscribeTask(SingleObserver<? super T> singleObserver, SingleSource<? extends T> singleSource) {
            this.downstream = singleObserver;
            this.upstream = singleSource;
            this.task = new SequentialDisposable();
        }

        @Override // io.reactivex.disposables.Disposable
        public void dispose() {
            // Disposing both references makes cancelling work whether the run is still pending or
            // the source is already subscribed.
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(this.task);
        }

        @Override // io.reactivex.disposables.Disposable
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // If dispose already ran, set disposes the incoming upstream Disposable at once, so a
            // late subscription is cancelled.
            DisposableHelper.set(this, disposable);
        }

        @Override
        public void onSuccess(T t) {
            this.downstream.onSuccess(t);
        }

        // Subscribes to the source on the scheduler's thread
        @Override // java.lang.Runnable
        public void run() {
            this.upstream.subscribe(this);
        }
    }

    public SubscribeOnSingle(SingleSource<? extends T> singleSource, Scheduler scheduler) {
        this.source = singleSource;
        this.scheduler = scheduler;
    }

    @Override // io.reactivex.Single
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        SubscribeTask subscribeTask = new SubscribeTask(singleObserver, this.source);
        // onSubscribe is called before scheduling, so the downstream holds a handle it can dispose
        // even before run executes.
        singleObserver.onSubscribe(subscribeTask);
        Disposable disposable = this.scheduler.scheduleDirect(subscribeTask);
        SequentialDisposable sequentialDisposable = subscribeTask.task;
        // If the task was disposed in the meantime, replace disposes the scheduler's new handle
        // instead of storing it, which cancels the pending run.
        DisposableHelper.replace(sequentialDisposable, disposable);
    }
}
