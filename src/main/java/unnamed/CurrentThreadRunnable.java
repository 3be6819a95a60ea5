/*
 * Runs the wrapped runnable while recording the executing thread in runner; if the runnable
 * throws, it clears runner, marks the task FINISHED and reports the error to ErrorHandler instead
 * of rethrowing.
 */
package unnamed;

public final class CurrentThreadRunnable extends RunnableFutureTask implements Runnable {

    public CurrentThreadRunnable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        this.runner = Thread.currentThread();
        try {
            this.runnable.run();
            this.runner = null;
        } catch (Throwable th) {
            this.runner = null;
            lazySet(RunnableFutureTask.FINISHED);
            ErrorHandler.onError(th);
        }
    }
}
