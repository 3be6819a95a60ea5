/*
 * Adapts a java.util.concurrent Executor to an RxJava Scheduler. Direct tasks go straight to the
 * executor, and the wrapper keeps the future when the executor is an ExecutorService or
 * ScheduledExecutorService. On executors without scheduling support, delays are timed by
 * DEFAULT_SCHEDULER and the work is then handed back to this executor. Workers from createWorker
 * queue their tasks and drain them one at a time, in submission order, using a work-in-progress
 * counter. A rejected submission is reported to RxJavaPlugins.onError, and an empty disposable is
 * returned.
 */
package unnamed;

import io.reactivex.internal.schedulers.ScheduledRunnable;

import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ExecutorScheduler extends Scheduler {

    /** The executor to use. */
    public final Executor executor;

    /**
     * Used only as a timer when the executor cannot delay work itself; the delayed work still runs
     * on this executor.
     */
    public static final Scheduler DEFAULT_SCHEDULER = DefaultSchedulers.timerScheduler;

    public ExecutorScheduler(Executor executor, boolean interruptibleWorker) {
        this.executor = executor;
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        Objects.requireNonNull(run, "run is null");
        try {
            if (executor instanceof ExecutorService) {
                ThreadTrackingRunnable task = new ThreadTrackingRunnable(run);
                task.setFuture(((ExecutorService)executor).submit(task));
                return task;
            }

            // A plain Executor gives no handle, so disposing only stops the action if it has not
            // started yet.
            ExecutorWorker.DisposableRunnable deferred = new ExecutorWorker.DisposableRunnable(run);
            executor.execute(deferred);
            return deferred;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run is null");

        if (executor instanceof ScheduledExecutorService) {
            try {
                ThreadTrackingRunnable task = new ThreadTrackingRunnable(run);
                task.setFuture(((ScheduledExecutorService)executor).schedule(task, delay, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        // The default scheduler's timer runs a DelayedRunner after the delay, which then submits
        // sr here. The timer's Disposable goes into sr.timer, so disposing sr before the timer
        // fires disposes it.
        ScheduledRunnable sr = new ScheduledRunnable(run);

        Disposable d = DEFAULT_SCHEDULER.scheduleDirect(new DelayedRunner(sr), delay, unit);
        DisposableHelper.replace(sr.timer, d);

        return sr;
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay,
                                                 long period, TimeUnit unit) {

        if (executor instanceof ScheduledExecutorService) {
            try {
                CurrentThreadRunnable task = new CurrentThreadRunnable(run);
                // Fixed-rate repeats run on the scheduled executor itself; any other executor
                // falls back to the base Scheduler's implementation.
                task.setFuture(((ScheduledExecutorService)executor).scheduleAtFixedRate(task, initialDelay, period, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        return super.schedulePeriodicallyDirect(run, initialDelay, period, unit);
    }

    @Override
    public Worker createWorker() {
        // A worker created here is never eager, so its tasks are DisposableRunnable rather than
        // InterruptibleTask.
        return new ExecutorWorker(executor, false);
    }

    /**
     * The worker returned by a {@code ExecutorScheduler}.
     */
    public static final class ExecutorWorker extends Worker implements Runnable {
        public final Executor executor;

        public final CompositeDisposable compositeDisposable;

        public final LinkedSpscQueue<Runnable> queue;

        public final boolean eager;

        public volatile boolean disposed;

        /**
         * Counts schedule calls not yet seen by the drain; only the caller that moves it up from
         * zero submits the worker to the executor.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public ExecutorWorker(Executor executor, boolean eager) {
            this.executor = executor;
            this.queue = new LinkedSpscQueue<Runnable>();
            this.compositeDisposable = new CompositeDisposable();
            this.eager = eager;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Disposable schedule(Runnable run) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            Objects.requireNonNull(run, "run is null");

            Runnable decoratedRun = run;

            Disposable task;

            if (eager) {
                InterruptibleTask pw = new InterruptibleTask(decoratedRun, compositeDisposable);
                compositeDisposable.add(pw);

                task = pw;
            } else {
                task = new DisposableRunnable(decoratedRun);
            }

            ((LinkedSpscQueue) queue).offer(task);

            // Example: with wip at 0, a first schedule moves it to 1 and submits the drain. A
            // second call moves it to 2 without submitting, and the drain runs both tasks before
            // bringing the count back to 0.
            if (wip.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException ex) {
                    // A rejected drain would leave the queue unserved, so the worker is disposed
                    // and the waiting tasks are dropped.
                    disposed = true;
                    queue.clear();
                    RxJavaPlugins.onError(ex);
                    return EmptyDisposable.INSTANCE;
                }
            }

            return task;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (delay <= 0L) {
                return schedule(run);
            }

            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            // first holds the timer task until the delay ends. mar wraps first and is the handle
            // the caller disposes; later, ScheduleOnWorkerTask replaces its content with the
            // queued task.
            SequentialDisposable first = new SequentialDisposable();

            final SequentialDisposable mar = new SequentialDisposable(first);

            Objects.requireNonNull(run, "run is null");
            Runnable decoratedRun = run;

            // When the delay ends, the action is queued on this worker rather than run on the
            // timer, so it stays in order with the worker's other tasks.
            ScheduledWorkerTask task = new ScheduledWorkerTask(
                    new ScheduleOnWorkerTask(mar, decoratedRun)
                    , compositeDisposable);
            compositeDisposable.add(task);

            if (executor instanceof ScheduledExecutorService) {
                try {
                    task.setFuture(((ScheduledExecutorService)executor).schedule((Callable) task, delay, unit));
                } catch (RejectedExecutionException ex) {
                    disposed = true;
                    RxJavaPlugins.onError(ex);
                    return EmptyDisposable.INSTANCE;
                }
            } else {

                Disposable d = DEFAULT_SCHEDULER.scheduleDirect(task, delay, unit);
                task.setFuture(new DisposableWrapper(d));
            }

            // The task goes into first only after it is scheduled; if mar was disposed earlier,
            // first is already disposed and this replace disposes the task.
            DisposableHelper.replace(first, task);

            return mar;
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                compositeDisposable.dispose();

                // If no drain is running, the caller empties the queue itself; otherwise the
                // running drain sees disposed and clears it.
                if (wip.getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            int missed = 1;

            final LinkedSpscQueue<Runnable> q = queue;

            for (;;) {
                // disposed is checked around each task, so a dispose stops the drain and drops the
                // rest of the queue.
                if (disposed) {
                    q.clear();
                    return;
                }

                for (;;) {
                    if (disposed) {
                        q.clear();
                        return;
                    }

                    Runnable run = q.poll();

                    if (run == null) {
                        break;
                    }

                    run.run();
                }

                if (disposed) {
                    q.clear();
                    return;
                }

                // Subtracting the calls already covered leaves the number that arrived meanwhile;
                // a non-zero result means more tasks were queued, so the loop drains again.
                missed = wip.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public final class ScheduleOnWorkerTask implements Runnable {
            public final SequentialDisposable sequential;
            public final Runnable action;

            public ScheduleOnWorkerTask(SequentialDisposable mar, Runnable action) {
                this.sequential = mar;
                this.action = action;
            }

            @Override
            public void run() {
                // Runs on the timer thread when the delay ends and puts the action on the worker's
                // queue; that task's Disposable replaces the timer inside the caller's handle.
                DisposableHelper.replace(sequential, schedule(action));
            }
        }

        /**
         * The int holds the state: 0 ready, 1 running, 2 finished, 3 being interrupted, 4
         * cancelled. Values of 2 and above count as disposed.
         */
        public static final class InterruptibleTask extends AtomicInteger implements Runnable, Disposable {
            /** Where we track our disposable parent. */
            public final DisposableContainer parent;
            public final Runnable action;

            /** Runner thread if any. */
            public volatile Thread runner;

            public InterruptibleTask(Runnable action, DisposableContainer parent) {
                this.action = action;
                this.parent = parent;
            }

            public void notifyParent() {
                DisposableContainer p = parent;
                if (p != null) {
                    p.remove(this);
                }
            }

            @Override
            public void run() {
                if (get() == 0) { // !cancel called
                    runner = Thread.currentThread();
                    // Moving from 0 to 1 fails if dispose set 4 after the get check, and the
                    // action is then skipped.
                    if (!compareAndSet(0, 1)) { // it could be 2 now
                        runner = null;
                        return;
                    }

                    try {
                        action.run();
                    } finally {
                        runner = null;
                        // Failing to move from 1 to 2 means dispose set 3 during the run. The loop
                        // waits until dispose has interrupted this thread and set 4, then clears
                        // the interrupt flag so the flag does not reach the executor's next task.
                        if (!compareAndSet(1, 2)) {
                            // there was a cancel()
                            while (get() == 3) {
                                Thread.yield();
                            }
                            // we could clear the interrupted state before returning
                            Thread.interrupted();
                        } else {
                            notifyParent();
                        }
                    }
                }
            }

            @Override
            public void dispose() {
                for (;;) {
                    int a = get();
                    if (a >= 2) {
                        return;
                    }
                    if (a == 0) {
                        // Cancelled before starting: the state moves straight to 4, so a later run
                        // sees a non-zero state and returns.
                        if (compareAndSet(0, 4)) {
                            notifyParent();
                            return;
                        }
                        continue;
                    }

                    // State 3 keeps run from finishing until the runner is interrupted and the
                    // state is set to 4.
                    if (compareAndSet(1, 3)) {
                        Thread w = runner;
                        if (w != null) {
                            w.interrupt();
                            runner = null;
                        }
                        set(4);
                        notifyParent();
                        return;
                    }
                }
            }

            @Override
            public boolean isDisposed() {
                int a = get();
                return a >= 2;
            }
        }

        public static final class DisposableRunnable extends AtomicBoolean
                implements Runnable, Disposable {
            /**
             * The boolean is true once the task is disposed or finished; run skips the action when
             * it is already true.
             */
            public final Runnable action;

            public DisposableRunnable(Runnable action) {
                this.action = action;
            }

            @Override
            public void run() {
                if (get()) {
                    return;
                }
                try {
                    action.run();
                } finally {
                    lazySet(true);
                }
            }

            @Override
            public void dispose() {
                // Disposing only blocks a run that has not started; an action already running is
                // not stopped.
                lazySet(true);
            }

            @Override
            public boolean isDisposed() {
                return get();
            }
        }
    }

    public final class DelayedRunner implements Runnable {
        public final ScheduledRunnable task;

        public DelayedRunner(ScheduledRunnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            ScheduledRunnable task = this.task;
            // Runs on the default scheduler's timer and submits the task to this executor. The
            // returned Disposable is kept in timerCancel, so a dispose after the delay also
            // disposes it.
            DisposableHelper.replace(task.timerCancel, ExecutorScheduler.this.scheduleDirect(task));
        }
    }

    /**
     * Holds the action until it runs or is disposed; null means either one, which isDisposed
     * reports.
     */
    public static final class ScheduledRunnable extends AtomicReference<Runnable> implements Runnable, Disposable {
        public final SequentialDisposable timer;
        public final SequentialDisposable timerCancel;

        public ScheduledRunnable(Runnable run) {
            super(run);
            this.timer = new SequentialDisposable();
            this.timerCancel = new SequentialDisposable();
        }

        @Override
        public void dispose() {
            // getAndSet lets only the first dispose reach the two handles; later calls do nothing.
            if (getAndSet(null) != null) {
                DisposableHelper.dispose(timer);
                DisposableHelper.dispose(timerCancel);
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == null;
        }

        @Override
        public void run() {
            Runnable action = get();
            if (action != null) {
                Disposable d = DisposableHelper.DISPOSED;
                try {
                    action.run();
                } finally {
                    // After the run, the action is dropped and both handles are set to DISPOSED
                    // without disposing whatever they held.
                    lazySet(null);
                    timer.lazySet(d);
                    timerCancel.lazySet(d);
                }
            }
        }
    }
}
