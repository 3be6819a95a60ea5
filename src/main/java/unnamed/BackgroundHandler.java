/*
 * Owns a HandlerThread and a Handler bound to that thread's looper. start2 creates both and stop
 * quits the thread and clears them. Both methods are synchronized on this instance, so the thread
 * and handler always change together.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    public Handler handler;
    public HandlerThread thread;
    public Runnable task;
    public final String threadName;
    public final int priority;
    public PendingAction callback;

    public BackgroundHandler(String threadName, int priority) {
        this.threadName = threadName;
        this.priority = priority;
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    public synchronized void start2(Runnable runnable) {
        thread = new HandlerThread(threadName, priority);
        thread.start();
        handler = new Handler(thread.getLooper());
        // The runnable is only stored here; start2 does not post it to the handler.
        task = runnable;
    }
}
