/*
 * Scheduler whose direct tasks run on the caller's thread, after sleeping first when a delay is
 * given. Each worker adds every task to its own priority queue. Only the call that raises wip from
 * zero drains that queue, so a task submitted from inside a running task waits its turn instead of
 * nesting. Delayed worker tasks are wrapped in ScheduledRunnable, which sleeps until its time
 * before running.
 */
package unnamed;

import io.reactivex.internal.schedulers.ScheduledRunnable;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the calling thread. Its worker queues tasks ordered by execution time
 * and then by submission order, and drains them on the thread that submitted first.
 */
public final class TrampolineScheduler extends Scheduler {

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    @Override
    public Scheduler.c b() {
        return new TrampolineWorker();
    }

    @Override
    @NonNull
    public Disposable c(@NonNull Runnable run) {
        // Runs before returning, so the returned disposable has nothing left to cancel.
        run.run();
        return EmptyDisposable.INSTANCE;
    }

    /*
     * Simplistic implementation which doesn't reorder actions based on execution time.
     */
    @Override
    @NonNull
    public Disposable d(@NonNull Runnable run, long delayTime, @NonNull TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; a zero or negative delay does not
            // sleep.
            unit.sleep(delayTime);
        } catch (InterruptedException e) {
            // because the java.util.concurrent.TimeUnit.sleep() has its own InterruptedException
            // we handle, transform and relay it.
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
        Objects.requireNonNull(run, "run is null");

        run.run();
        return EmptyDisposable.INSTANCE;
    }

    public static final class TrampolineWorker extends Scheduler.c {
        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Counts enqueue calls the drain loop has not yet accounted for; a nonzero value means a
         * drain is in progress.
         */
        public final AtomicInteger wip = new AtomicInteger();

        /**
         * Volatile so that a dispose made on another thread is seen by the drain loop.
         */
        public volatile boolean disposed;

        // 用于辅助记录任务执行的先后顺序，确保相同执行时间的任务是 FIFO 顺序。
        public final AtomicInteger counter = new AtomicInteger();

        @Override
        public Disposable a(@NonNull Runnable run) {
            // An immediate task uses the current time, so it sorts after queued tasks whose time
            // has already passed.
            return enqueue(run, Scheduler.a(TimeUnit.MILLISECONDS));
        }

        @Override
        @NonNull
        public Disposable b(@NonNull Runnable run, long delayTime, @NonNull TimeUnit unit) {
            // Example: a 2-second delay requested at 1000 ms gives execTime 3000. That value
            // orders the task in the queue, and ScheduledRunnable checks it again before running.
            long execTime = Scheduler.a(TimeUnit.MILLISECONDS) + unit.toMillis(delayTime);
            return enqueue(new ScheduledRunnable(run, this, execTime), execTime);
        }

        public Disposable enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            // 这个 TimedRunnable 有用的属性是 execTime 和 sequence
            final TimedRunnable timed = new TimedRunnable(action, execTime, counter.incrementAndGet());

            // The task is queued before wip is checked, so a drain loop that is already running
            // will pick it up.
            queue.add(timed);

            // Only the caller that moves wip from 0 enters the loop; a nested call from a running
            // task only queues its task and returns.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;

                for (; ; ) {
                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    // 把任务取出来，并且把任务删除掉
                    final TimedRunnable polled = queue.poll();

                    if (polled == null) {
                        // Subtracts the submissions seen so far and loops again if more arrived
                        // meanwhile. Example: with missed 1 and wip 3, wip drops to 2 and the loop
                        // continues; the next empty poll subtracts 2, wip reaches 0 and the loop
                        // exits.
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        // 这个是把他的保存的任务给执行了
                        polled.action.run();
                    }
                }
            }

            // Reached only while another drain is active, so the task may still be queued;
            // disposing it marks the task and removes it from the queue.
            return new RunnableDisposable(new RemoveTask(timed));
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class RemoveTask implements Runnable {

            public final TimedRunnable timed;

            public RemoveTask(TimedRunnable timed) {
                this.timed = timed;
            }

            @Override
            public void run() {
                // The flag is set before removal, so a drain that polls the task in between sees
                // the flag and skips it.
                timed.disposed = true;
                queue.remove(timed);
            }
        }
    }

    public static final class TimedRunnable implements Comparable<Object> {

        public final Runnable action;
        public final long execTime;
        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable run, Long execTime, int sequence) {
            this.action = run;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(@NonNull Object other) {

            TimedRunnable that = (TimedRunnable) other;
            // Example: two tasks at 5000 ms with sequences 4 and 7 compare by sequence, so task 4
            // runs first.
            final int result = Long.compare(this.execTime, that.execTime);
            if (result == 0) {
                return Integer.compare(this.sequence, that.sequence);
            }
            return result;
        }
    }

    public static final class ScheduledRunnable implements Runnable {

        public final Runnable action;
        public final TrampolineWorker worker;
        public final long execTime;

        public ScheduledRunnable(Runnable action, TrampolineWorker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {

            if (worker.disposed) {
                return;
            }

            // Wait until the scheduled execution time is reached.
            long delay = execTime - Scheduler.a(TimeUnit.MILLISECONDS);
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    RxJavaPlugins.onError(e);
                    return;
                }
            }

            // Checked again after the sleep, because the worker may have been disposed during the
            // wait.
            if (worker.disposed) {
                return;
            }

            action.run();
        }
    }
}
