/*
 * RxJava Scheduler.Worker backed by its own scheduled executor. Each task is wrapped in a
 * CancellableRunnable, optionally registered with a parent container, and submitted either now or
 * after a delay. The returned future is attached to the wrapper so the task can be cancelled.
 * dispose sets a volatile flag and shuts the executor down, after which schedule returns
 * EmptyDisposable.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ExecutorWorker extends Scheduler.Worker {
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public ExecutorWorker(final ThreadFactory factory) {
        executor = SchedulerPurgeHelper.newScheduledExecutor(factory);
    }

    @Override
    public Disposable schedule(Runnable run) {
        return schedule(run, 0, null);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, delay, unit, null);
    }

    public CancellableRunnable scheduleActual(Runnable run, long delay, TimeUnit unit, DisposableContainer parent) {
        Objects.requireNonNull(run, "run is null");

        CancellableRunnable sr = new CancellableRunnable(run, parent);

        // If the parent refuses to add the task, the wrapper is returned without ever being
        // submitted.
        if (parent != null) {
            if (!parent.add(sr)) {
                return sr;
            }
        }

        try {
            Future<?> f;
            // A zero or negative delay submits at once, so the null unit passed by the
            // one-argument schedule is never read.
            if (delay <= 0) {
                f = executor.submit((Callable<Object>)sr);
            } else {
                f = executor.schedule((Callable<Object>)sr, delay, unit);
            }
            sr.setFuture(f);
        } catch (RejectedExecutionException ex) {
            if (parent != null) {
                parent.remove(sr);
            }
            RxJavaPlugins.onError(ex);
        }

        return sr;
    }

    @Override
    public void dispose() {
        // Only schedule checks this flag; scheduleActual submits regardless.
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
