/*
 * Runs queued Runnables on a fixed pool of BackgroundHandler workers, keeping keyed tasks on the
 * worker bound to their key. execute wraps work in a PendingAction, and enqueue appends it and
 * offers the queue to every idle worker. dispatchTo takes the first eligible task, moves the
 * worker from idle to busy, records any key binding and posts the task to the worker's handler.
 * Workers exist only after start, so tasks enqueued earlier stay queued until dispatchTo runs for
 * some worker. The queue, both worker sets and the key map are all accessed under this object's
 * monitor.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class TaskQueueManager implements TaskScheduler {

    public final String name;
    public final int workerCount;
    public final int threadPriority;

    public final LinkedList<PendingAction> pendingTasks = new LinkedList<>();

    public final Set<BackgroundHandler> idleWorkers = new HashSet<>();
    public final Set<BackgroundHandler> busyWorkers = new HashSet<>();
    public final Map<Integer, BackgroundHandler> workerByKey = new HashMap<>();

    public TaskQueueManager(String name, int workerCount, int threadPriority) {
        this.name = name;
        this.workerCount = workerCount;
        this.threadPriority = threadPriority;
    }

    @Override
    public void execute(DatabaseBatchExecutor databaseBatchExecutor, Runnable runnable) {
        // A null executor gives the PendingAction a null key.
        TaskKey key = databaseBatchExecutor == null ? null : new TaskKey(this, databaseBatchExecutor);
        enqueue(new PendingAction(key, runnable));
    }

    @Override
    public synchronized void shutdown() {
        // Stops every idle and busy worker, but leaves pendingTasks, the worker sets and the key
        // bindings as they are.
        for (BackgroundHandler worker : idleWorkers) {
            worker.stop();
        }
        for (BackgroundHandler worker : busyWorkers) {
            worker.stop();
        }
    }

    public final synchronized PendingAction takeTaskFor(BackgroundHandler worker) {
        ListIterator<PendingAction> it = pendingTasks.listIterator();
        while (it.hasNext()) {
            PendingAction pa = it.next();
            // the worker already bound to this task's key, or null
            BackgroundHandler targetWorker = pa.getCount() != null ? workerByKey.get(pa.getCount()) : null;
            // The scan is first-fit in queue order. For example, if key 7 is bound to worker A,
            // worker B skips that task and keeps scanning, so a later task with no binding can
            // still go to B.
            if (targetWorker == null || targetWorker == worker) {
                it.remove();
                return pa;
            }
        }
        // Null means no queued task is eligible for this worker, and dispatchTo then leaves the
        // worker in its current set.
        return null;
    }

    public synchronized void enqueue(PendingAction task) {
        pendingTasks.add(task);

        // Loops over a copy because dispatchTo removes workers from idleWorkers during the loop.
        // With one new task and three idle workers, the first worker takes the task and the other
        // two find nothing.
        for (BackgroundHandler idleWorker : new HashSet<>(idleWorkers)) {
            dispatchTo(idleWorker);
        }
    }

    public final synchronized void dispatchTo(final BackgroundHandler worker) {
        final PendingAction task = takeTaskFor(worker);
        if (task != null) {
            busyWorkers.add(worker);
            idleWorkers.remove(worker);
            if (task.getCount() != null) {
                // Binding the key here makes later tasks with the same key wait in takeTaskFor for
                // this worker.
                workerByKey.put(task.getCount(), worker);
            }
            worker.handler.post(new WorkerTaskRunnable(worker, task, 1));
        }
    }

    @Override
    public synchronized void start() {
        for (int i = 0; i < workerCount; i++) {
            // Worker names are the pool name followed by the index, so a pool named "db" with two
            // workers yields "db0" and "db1".
            final String backgroundHandlerName = name + i;
            BackgroundHandler worker = new BackgroundHandler(backgroundHandlerName, threadPriority);
            // dispatchTo and start share this object's lock, so a callback arriving from another
            // thread cannot dispatch until start has finished creating the workers.
            worker.start2(() -> dispatchTo(worker));
            idleWorkers.add(worker);
        }
    }
}
