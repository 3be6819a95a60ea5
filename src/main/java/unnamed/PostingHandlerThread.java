package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * A {@link HandlerThread} that allows callers to schedule work without
 * needing to check/create the background Handler.
 */
public class PostingHandlerThread extends HandlerThread {

    public Handler handler;

    public PostingHandlerThread(final String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * convenience method for posting
     * @param job the Runnable to post.
     */
    public void post(final Runnable job) {
        // start() must have run first. getLooper() returns null before the thread is alive and
        // waits for the looper after that.
        ensureHandler();
        handler.post(job);
    }

    /**
     * Synchronized so concurrent first posts create only one Handler.
     */
    public final synchronized void ensureHandler() {
        if (handler==null) {
            handler = new Handler(getLooper());
        }
    }
}
