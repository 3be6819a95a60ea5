/*
 * Runs one unit of work: either a TaskAction, or a ServiceBundle whose job its controller runs
 * when the controller is ready. Only the bundle path can produce a result, which is stored under
 * this object's lock.
 */
package unnamed;

import androidx.annotation.AnyThread;

import com.kochava.core.task.action.internal.TaskFailedException;

@AnyThread
public final class TaskRunner<Argument, Result> {

    // The task action to run.
    public final TaskAction action;

    /**
     * Set by the second constructor; each constructor leaves the other source null.
     */
    public final ServiceBundle fallbackTask;

    // The task result.
    public Object result = null;

    public TaskRunner(TaskAction action) {
        this.action = action;
        this.fallbackTask = null;
    }

    public TaskRunner(ServiceBundle fallbackTask) {
        this.action = null;
        this.fallbackTask = fallbackTask;
    }

    public void execute() throws TaskFailedException {
        TaskAction action = this.action;
        JobResult result = null;
        // An action takes precedence, and running it stores no result.
        if (action != null) {
            action.run();
        } else {
            ServiceBundle fallbackTask = this.fallbackTask;
            if (fallbackTask != null) {
                ServiceController controller = fallbackTask.controller;
                ServiceJob job = fallbackTask.job;
                JobListener listener = fallbackTask.listener;
                // A controller that is not ready runs nothing, and result keeps its previous
                // value.
                if (controller.isReady()) {
                    synchronized (ServiceController.LOCK) {
                        // pendingJob is cleared under the shared ServiceController.LOCK before the
                        // job runs.
                        controller.pendingJob = null;
                    }
                    result = controller.runJob((JobData) job.data, listener);
                }
            }
        }

        // A null JobResult never replaces a result stored earlier.
        if (result != null) {
            synchronized (this) {
                this.result = result;
            }
        }
    }
}
