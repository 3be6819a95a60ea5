/*
 * Reacts to the end of one flush of an event queue. On success it removes the flushed entry and
 * asks for another flush while entries remain. An I/O error while connected starts a single retry
 * guarded by the tracker's busy flag. A JSON error clears the whole queue. The upstream
 * subscription is disposed after each outcome.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;

public class QueueFlushSubscriber extends DisposableCompletionObserver {
    public final EventTracker queue;

    public QueueFlushSubscriber(EventTracker queue) {
        this.queue = queue;
    }

    @Override
    public void onComplete() {
        final CacheHandle taskQueue = queue.getQueue();

        if (taskQueue != null) {
            try {
                // Removes the one entry just sent and clears busy, so the queue drains one entry
                // per completed flush.
                taskQueue.remove(1);
                queue.busy = false;
                if (!taskQueue.isEmpty()) {
                    queue.requestFlush();
                }
            } catch (IOException e) {
                // If removal fails, busy keeps its value and no further flush is requested.
                Logger.error(e, "removing flushed entry failed");
            }
        }

        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        final CacheHandle taskQueue = queue.getQueue();

        // A retry needs busy to be false, an IOException and a network connection. Setting busy
        // blocks further retries until a successful completion clears it.
        if (!queue.busy && (e instanceof IOException) && NetworkUtils.isConnected(queue.context)) {
            queue.busy = true;
            if (taskQueue != null && !taskQueue.isEmpty()) {
                queue.requestFlush();
            }
        } else if (e instanceof JSONException) {
            // queue corrupted
            Logger.error(e, "queue is corrupted");
            if (taskQueue != null) {
                try {
                    // Every entry is dropped, because a JSON failure means stored data cannot be
                    // read.
                    taskQueue.clear();
                } catch (IOException e1) {
                    Logger.log("clearing queue failed");
                }
            }
        } else {
            // Any other error ends the attempt without touching the queue or busy.
            Objects.requireNonNull(e);
            e.getMessage();
        }

        // Both terminal paths dispose upstream, so the observer releases its subscription once it
        // has handled the result.
        DisposableHelper.dispose(upstream);
    }
}
