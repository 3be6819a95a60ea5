/*
 * Runs PrioritizedRunnable tasks on a fixed pool of three threads and keeps waiting ones in a
 * PriorityBlockingQueue. submit wraps each task in a PriorityTask and hands it to execute, and the
 * queue uses PriorityTask.compareTo to pick the next one, so ordering only matters once all three
 * threads are busy.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool() {

        super(3, 3, 0, TimeUnit.MILLISECONDS,

                new PriorityBlockingQueue(),

                new ExecutorThreads.ThreadFactoryImpl());

    }

    @Override
    public Future<?> submit(Runnable task) {

        // Only PrioritizedRunnable is accepted; any other Runnable throws ClassCastException.
        PriorityTask pt = new PriorityTask((PrioritizedRunnable) task);

        // Queuing the PriorityTask itself keeps every queued element Comparable; super.submit
        // would wrap it in a plain FutureTask that the priority queue cannot order.
        execute(pt);

        return pt;

    }

    public static final class PriorityTask extends FutureTask<PrioritizedRunnable>
            implements Comparable {

        public final PrioritizedRunnable pr;

        public PriorityTask(PrioritizedRunnable r) {

            super(r, null);

            pr = r;

        }

        // same priority compares by sequence, otherwise by priority ordinal in descending order
        @Override
        public int compareTo(Object o) {
            PriorityTask other = (PriorityTask) o;

            PrioritizedRunnable p1 = pr;

            PrioritizedRunnable p2 = other.pr;

            // Example: equal priorities with sequences 3 and 5 give -2, so the lower sequence runs
            // first; if decrementChecked yields 4 for this task and 1 for the other, the result is
            // 1 - 4 = -3 and this task runs first.
            int f =
                p1.priority == p2.priority?

                    p1.sequence - p2.sequence:

                    IntArrayUtils.decrementChecked(p2.priority) -
                        IntArrayUtils.decrementChecked(p1.priority);

            return f;

        }

    }

}
