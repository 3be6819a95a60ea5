/*
 * Runs posted tasks one after another on a dedicated named HandlerThread with the given priority;
 * start() creates that thread and stop() quits it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerThreadExecutor implements ThreadExecutor {
    public final int priority;
    public Handler handler;
    public HandlerThread thread;
    public final String name;

    public HandlerThreadExecutor(String name, int priority) {
        super();
        this.name = name;
        this.priority = priority;
    }

    @Override
    public void execute(DatabaseBatchExecutor databaseBatch, Runnable runnable) {
        // Requires start() first: handler is null before it and after stop(), so a post then
        // throws NullPointerException.
        this.handler.post(runnable);
    }

    @Override
    public void stop() {
        HandlerThread thread = this.thread;
        // Calling stop() twice, or before start(), does nothing.
        if(thread != null) {
            thread.quit();
            this.thread = null;
            this.handler = null;
        }
    }

    @Override
    public void start() {
        HandlerThread thread = new HandlerThread(this.name, this.priority);
        this.thread = thread;
        thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }
}
