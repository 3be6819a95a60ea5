/*
 * Runnable that dispatches on kind. Kind 0 passes an AppLovin bid token collection listener to a
 * static helper with the target. Any other kind moves a RegisteredTask from the registry's pending
 * set to its active set and then notifies the tasks. The registry work runs while holding the
 * registry's lock.
 */
package unnamed;

import com.applovin.sdk.AppLovinBidTokenCollectionListener;

import java.util.HashSet;

public final class RunnableTask4 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RunnableTask4(Object target, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = callback;
    }

    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.sdk.l.b((com.applovin.impl.sdk.l) this.target, (AppLovinBidTokenCollectionListener) this.argument);
                return;
            default: {
                TaskRegistry registry = (TaskRegistry) this.target;
                RegisteredTask task = (RegisteredTask) this.argument;
                synchronized (registry) {
                    // The copy is taken before the task is added, so the loop below notifies only
                    // the previously active tasks and the new task is notified once.
                    HashSet<RegisteredTask> snapshot = new HashSet<>(registry.activeTasks);
                    registry.pendingTasks.remove(task);
                    registry.activeTasks.add(task);
                    TaskHandle handle = task.handle;
                    // A task counts as running only if it has a handle and a state whose worker
                    // reports isRunning; a task with no handle counts as stopped.
                    boolean running = handle != null
                            && handle.state != null
                            && ((TaskStateImpl) handle.state).worker.isRunning();
                    // Tasks that are no longer running are dropped from the id lookup
                    if (!running && (task.handle != null ? task.handle.getId() : null) != null) {
                        registry.tasksById.remove(task.handle != null ? task.handle.getId() : null);
                    }
                    registry.notifyTask(task);
                    for (RegisteredTask other : snapshot) {
                        registry.notifyTask(other);
                    }
                }
                return;
            }
        }
    }
}
