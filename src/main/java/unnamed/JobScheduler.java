/*
 * Keeps pending jobs in one list per ThreadType and starts those that report active. createJob and
 * createJobWithCallback build ScheduledTimerTask objects wired to the shared handlers, the
 * executor and this scheduler. enqueue and remove change a list under lock and then call
 * runReadyJobs. Uncaught thread failures fan out to the registered listeners, and cancelAll
 * empties the listeners and the queues.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnyThread
public final class JobScheduler implements ThreadSafeMarker4, AnyThreadMarker3 {
    /**
     * Guards jobsByType: each read or change of the map and its lists happens inside
     * synchronized(lock).
     */
    public final Object lock = new Object();

    public final TaskExecutors executorHolder;
    public final Map<ThreadType, List<ScheduledTimer>> jobsByType;
    /**
     * A synchronized list, so it can be cleared in cancelAll while another thread reads it for
     * dispatch.
     */
    public final List<ThreadFailureListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public JobScheduler() {
        this.jobsByType = new HashMap<>();
        this.executorHolder = new TaskExecutors();
        synchronized (lock) {
            // Every ThreadType gets an empty list up front, so enqueue and remove find a list for
            // any non-null thread type.
            for (ThreadType threadType : ThreadType.values()) {
                jobsByType.put(threadType, new ArrayList<>());
            }
        }
    }

    @CheckResult
    @NonNull
    public ScheduledTimer createJob(@NonNull ThreadType threadType, @NonNull TaskRunner taskRunner) {
        // The job is not added to any queue here; the last null means no callback.
        return new ScheduledTimerTask(executorHolder.primaryHandler, executorHolder.secondaryHandler, executorHolder.getExecutorService(), threadType, this, taskRunner, null);
    }

    @CheckResult
    @NonNull
    public ScheduledTimer createJobWithCallback(
            @NonNull ThreadType threadType,
            @NonNull TaskRunner taskRunner,
            @NonNull TaskCallback callback
    ) {
        return new ScheduledTimerTask(executorHolder.primaryHandler, executorHolder.secondaryHandler, executorHolder.getExecutorService(), threadType, this, taskRunner, callback);
    }

    public void remove(@NonNull ScheduledTimer job) {
        synchronized (lock) {
            final List<ScheduledTimer> group = jobsByType.get(((ScheduledTimerTask) job).threadType);
            if (group != null) {
                group.remove(job);
            }
        }
        // runReadyJobs runs after the lock is released, so jobs never start while lock is held.
        runReadyJobs();
    }

    public void enqueue(@NonNull ScheduledTimer job) {
        synchronized (lock) {
            final List<ScheduledTimer> group = jobsByType.get(((ScheduledTimerTask) job).threadType);
            if (group != null) {
                group.add(job);
            }
        }
        runReadyJobs();
    }

    public void dispatchUncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        final List<ThreadFailureListener> listeners = (List<ThreadFailureListener>) JsonValues.copyList(this.listeners);

        if (listeners.isEmpty()) {
            return;
        }

        // A listener that throws does not stop later listeners; its error is attached to the
        // dispatched throwable as a suppressed exception.
        for (ThreadFailureListener listener : listeners) {
            try {
                listener.onThreadFailure(thread, throwable);
            } catch (Throwable listenerError) {
                // A listener that rethrows the same throwable is skipped here, because
                // addSuppressed refuses to suppress a throwable into itself.
                if (listenerError != throwable) {
                    throwable.addSuppressed(listenerError);
                }
            }
        }
    }

    public void cancelAll() {
        listeners.clear();

        // Jobs are gathered under lock but stopped after it is released, so stop never runs while
        // lock is held.
        final List<ScheduledTimer> pending = new ArrayList<>();
        synchronized (lock) {
            for (Map.Entry<ThreadType, List<ScheduledTimer>> item : jobsByType.entrySet()) {
                final List<ScheduledTimer> group = item.getValue();
                pending.addAll(group);
                group.clear();
            }
        }

        for (ScheduledTimer job : pending) {
            job.stop();
        }

        // Passing null removes every pending callback and message on the primary handler.
        executorHolder.primaryHandler.removeCallbacksAndMessages(null);
    }

    @NonNull
    public Runnable wrap(@NonNull Runnable r) {
        return new DispatchRunnable4(this, r, 2);
    }

    public final void runReadyJobs() {
        final List<ScheduledTimer> ready = new ArrayList<>();

        synchronized (lock) {
            for (Map.Entry<ThreadType, List<ScheduledTimer>> item : jobsByType.entrySet()) {
                final ThreadType threadType = item.getKey();
                for (ScheduledTimer pending : item.getValue()) {
                    // Inactive jobs stay queued and are checked again on the next runReadyJobs
                    // call, for example from enqueue or remove.
                    if (pending.isActive()) {
                        ready.add(pending);
                    }
                    // Such thread types only look at the first job of their queue
                    if (threadType.allowed) {
                        break;
                    }
                }
            }
        }

        // Example: a type with allowed set and queue [inactive A, active B] adds nothing, since
        // the loop breaks after A; without allowed, B is started. Started jobs stay in their list.
        for (ScheduledTimer pending : ready) {
            pending.start();
        }
    }
}
