/*
 * Runs the wrapped Runnable as a Callable that returns null. It keeps the executing thread in
 * runner and, even if run throws, marks FINISHED and clears runner.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ThreadTrackingRunnable extends RunnableFutureTask implements Callable {
    public ThreadTrackingRunnable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Object call() throws Exception {
        runner = Thread.currentThread();
        try {
            runnable.run();
        } finally {
            lazySet(RunnableFutureTask.FINISHED);
            runner = null;
        }
        return null;
    }
}
