/*
 * Runs steps one after another, each started from the previous step's completion callback with the
 * pool that step handed back; an empty list completes at once with the given pool.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SequentialRunner {

  public final ConcurrentLinkedQueue<Step> pending = new ConcurrentLinkedQueue<>();

  public final void runSequentially(final List<Step> steps,
                              NoOpBitmapPool bitmapPool,
                              StepCallback callback) {
    if (steps.size() == 0) {
      callback.onComplete(bitmapPool);
      return;
    }
    Step step = steps.get(0);
    step.run(bitmapPool, new StepCallback() {
      @Override
      public void onComplete(NoOpBitmapPool pool) {
        runSequentially(steps.subList(1, steps.size()),
            pool, callback);
      }
    });
  }
}
