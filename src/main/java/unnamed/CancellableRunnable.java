package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A runnable that tracks its parent container, its Future and the thread
 * running it, and that can be disposed through any of them.
 */
public final class CancellableRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {

  /**
   * DONE and TERMINATED close the parent slot, DISPOSED and INTERRUPTED close the future slot;
   * TERMINATED means the task ran to its end.
   */
  public static final Object DONE = new Object();
  public static final Object DISPOSED = new Object();
  public static final Object INTERRUPTED = new Object();
  public static final Object TERMINATED = new Object();

  /**
   * The index of the parent container.
   */
  private static final int RUNNER_RESULT = 0;
  /**
   * The index of the Future running the task.
   */
  private static final int RUNNER_FUTURE = 1;
  /**
   * The index of the thread running the task.
   */
  private static final int RUNNER_THREAD = 2;

  /**
   * The actual task for the Runnable.
   */
  public final Runnable task;

  public CancellableRunnable(Runnable task, DisposableContainer parent) {
    super(3);
    this.task = task;
    lazySet(RUNNER_RESULT, parent);
  }

  /**
   * Sets the Future of the task, cancelling it right away if the task was already disposed.
   */
  public void setFuture(Future<?> future) {
    // If dispose ran first, the future is cancelled here, with interrupt only when disposed from
    // another thread; after termination it is left alone.
    while (true) {
      final var runner = get(RUNNER_FUTURE);
      if (runner == TERMINATED) {
        break;
      }
      if (runner == DISPOSED) {
        future.cancel(false);
        break;
      }
      if (runner == INTERRUPTED) {
        future.cancel(true);
        break;
      }
      if (compareAndSet(RUNNER_FUTURE, runner, future)) {
        break;
      }
    }
  }

  @Override
  public Object call() {
    run();
    return null;
  }

  @Override
  public void dispose() {
    while (true) {
      final var runnerFT = get(RUNNER_FUTURE);
      if (runnerFT == TERMINATED || runnerFT == DISPOSED
        || runnerFT == INTERRUPTED) {
        break;
      }
      // Disposing from the running thread itself must not interrupt it, so it records DISPOSED and
      // cancels without interrupt.
      boolean interrupt = get(RUNNER_THREAD) != Thread.currentThread();
      Object nextRunnerFT = interrupt ? INTERRUPTED : DISPOSED;
      if (!compareAndSet(RUNNER_FUTURE, runnerFT, nextRunnerFT)) {
        continue;
      }
      if (runnerFT != null) {
        ((Future<?>) runnerFT).cancel(interrupt);
      }
      break;
    }
    // The CAS to DONE makes removal from the parent happen once, even with a concurrent dispose or
    // completion.
    while (true) {
      final var runnerDSP = get(RUNNER_RESULT);
      if (runnerDSP == TERMINATED || runnerDSP == DONE
        || runnerDSP == null) {
        break;
      }
      if (compareAndSet(RUNNER_RESULT, runnerDSP, DONE)) {
        ((DisposableContainer) runnerDSP).delete(this);
        break;
      }
    }
  }

  @Override
  public boolean isDisposed() {
    final var runner = get(RUNNER_RESULT);
    // Also true after a normal finish.
    return runner == DONE || runner == TERMINATED;
  }

  @Override
  public void run() {
    lazySet(RUNNER_THREAD, Thread.currentThread());
    try {
      task.run();
    } catch (Throwable t) {
      // Failures are reported, not rethrown, so the finally block always updates the slots.
      RxJavaPlugins.onError(t);
    } finally {
      lazySet(RUNNER_THREAD, null);

      Object expected = get(RUNNER_RESULT);
      if (expected != DONE && compareAndSet(RUNNER_RESULT, expected, TERMINATED) && expected != null) {
        ((DisposableContainer) expected).delete(this);
      }
      // A future slot already marked by dispose keeps its marker; otherwise it becomes TERMINATED
      // so setFuture ignores later futures.
      while (true) {
        expected = get(RUNNER_FUTURE);
        if (expected == DISPOSED || expected == INTERRUPTED
          || compareAndSet(RUNNER_FUTURE, expected, TERMINATED)) {
          break;
        }
      }
    }
  }
}
