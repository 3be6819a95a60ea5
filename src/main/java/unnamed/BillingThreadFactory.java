/*
 * Wraps the executor default thread factory and renames every thread it creates to a fixed prefix
 * plus a counter that starts at 1, so threads are numbered 1, 2, 3 and so on, with atomic
 * increments keeping numbers distinct across threads.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
   public final ThreadFactory mDefaultFactory = Executors.defaultThreadFactory();
   public final AtomicInteger mThreadCount = new AtomicInteger(1);

   @Override
   public final Thread newThread(Runnable runnable) {
      AtomicInteger threadCount = this.mThreadCount;
      Thread thread = this.mDefaultFactory.newThread(runnable);
      thread.setName("PlayBillingLibrary-" + threadCount.getAndIncrement());
      return thread;
   }
}
