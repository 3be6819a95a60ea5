/*
 * Wraps a Completable source so that its terminal signal reaches the downstream observer from a
 * task run on a chosen Scheduler. Subscribing passes a SchedulingObserver to the source. That
 * observer forwards onSubscribe at once; on completion or error it schedules itself and replays
 * the signal in run(). Its single AtomicReference slot holds first the upstream Disposable and
 * later the scheduled task's Disposable, so dispose() cancels whichever is current.
 */
package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableObserveOnScheduler extends Completable
{
    public final CompletableSource source;
    public final Scheduler scheduler;
    
    public CompletableObserveOnScheduler(final CompletableSource source, final Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }
    
    @Override
    public void subscribeActual(final CompletableObserver subscriber) {
        this.source.subscribe(new SchedulingObserver(subscriber, this.scheduler));
    }
    
    // Delivers completion and errors on the given scheduler
    public static final class SchedulingObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable
    {
        public final CompletableObserver downstream;
        public Throwable error;
        public final Scheduler scheduler;
        
        public SchedulingObserver(final CompletableObserver downstream, final Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }
        
        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
        
        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }
        
        @Override
        public void onComplete() {
            // set swaps the upstream Disposable for the scheduled task's and disposes the old one.
            // If this observer was already disposed, the new task is disposed too, so no signal is
            // delivered.
            DisposableHelper.set(this, this.scheduler.scheduleDirect(this));
        }
        
        @Override
        public void onError(final Throwable error) {
            // The error is stored before scheduling so that run(), possibly on another thread,
            // finds it.
            this.error = error;
            DisposableHelper.set(this, this.scheduler.scheduleDirect(this));
        }
        
        @Override
        public void onSubscribe(final Disposable disposable) {
            // A second onSubscribe is rejected by setOnce, so downstream sees onSubscribe at most
            // once.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }
        
        @Override
        public void run() {
            final Throwable error = this.error;
            if (error != null) {
                // Cleared before delivery so the stored Throwable is not held after the run.
                this.error = null;
                this.downstream.onError(error);
            }
            else {
                this.downstream.onComplete();
            }
        }
    }
}
