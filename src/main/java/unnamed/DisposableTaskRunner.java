/*
 * Runs a Runnable over and over on an ExecutorService until disposed: each call runs it once and
 * then submits itself again, keeping the newest future in completionFuture, while setFuture
 * records the first future in pendingFuture. dispose puts the shared DISPOSED_TASK sentinel into
 * both slots and cancels whatever future they held, and any future offered afterwards is cancelled
 * at once. runnerThread lets cancel skip interrupting when dispose runs on the task's own thread.
 * A throw from the runnable goes to RxJavaPlugins.onError and ends the repetition, because no new
 * submission happens.
 */
package unnamed;

import io.reactivex.internal.functions.Functions;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class DisposableTaskRunner implements Callable<Object>, Disposable {

    public final Runnable runnable;

    public final AtomicReference<Future<?>> pendingFuture;

    public final AtomicReference<Future<?>> completionFuture;

    public final ExecutorService executor;

    public Thread runnerThread;

    /**
     * Sentinel compared by identity only; it is never run.
     */
    public static final FutureTask<Void> DISPOSED_TASK = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);

    public DisposableTaskRunner(Runnable runner, ExecutorService executor) {
        this.runnable = runner;
        this.pendingFuture = new AtomicReference<>();
        this.completionFuture = new AtomicReference<>();
        this.executor = executor;
    }

    @Override
    public void dispose() {
        Future<?> a = pendingFuture.getAndSet(DISPOSED_TASK);
        if (a != null && a != DISPOSED_TASK) {
            // Interrupts only when called from another thread, so disposing from inside the
            // runnable does not interrupt itself.
            a.cancel(runnerThread != Thread.currentThread());
        }

        a = completionFuture.getAndSet(DISPOSED_TASK);
        if (a != null && a != DISPOSED_TASK) {
            a.cancel(runnerThread != Thread.currentThread());
        }
    }

    @Override
    public boolean isDisposed() {
        Future<?> a = pendingFuture.get();
        return a == DISPOSED_TASK;
    }

    public void setFuture(Future<?> adMediationRepository) {
        // Compare-and-set loop: if another thread changes the slot between get and compareAndSet,
        // it retries and rechecks for disposal.
        for (;;) {
            Future<?> mediationUtils = pendingFuture.get();
            if (mediationUtils == DISPOSED_TASK) {
                adMediationRepository.cancel(runnerThread != Thread.currentThread());
                return;
            }
            if (pendingFuture.compareAndSet(mediationUtils, adMediationRepository)) {
                return;
            }
        }
    }

    @Override
    public Object call() throws Exception {
        runnerThread = Thread.currentThread();
        try {
            runnable.run();

            // The next run is submitted before its future is stored, so a dispose may slip in
            // between; the loop below then finds the sentinel and cancels f.
            Future<?> f = executor.submit(this);

            for (;;) {
                Future<?> mediationUtils = completionFuture.get();
                if (mediationUtils == DISPOSED_TASK) {
                    f.cancel(runnerThread != Thread.currentThread());
                    break;
                }
                if (completionFuture.compareAndSet(mediationUtils, f)) {
                    break;
                }
            }
            runnerThread = null;
        } catch (Throwable ex) {
            runnerThread = null;
            RxJavaPlugins.onError(ex);
        }
        return null;
    }
}
