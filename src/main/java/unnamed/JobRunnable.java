/*
 * Adds a job to a TaskScheduler under its lock. If the scheduler has started, the job receives the
 * host parameters and the scheduler then processes jobs and updates its state.
 */
package unnamed;

public final class JobRunnable implements Runnable {

    public final TaskScheduler manager;
    public final BackgroundJob job;

    public JobRunnable(TaskScheduler manager, BackgroundJob job) {
        this.manager = manager;
        this.job = job;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.addJob(job);
            if (manager.started) {
                job.setHostParameters(manager.hostParameters);
            } else {
                // Before the scheduler starts, the job is only queued.
                return;
            }
        }

        // These calls run outside the lock.
        manager.processJobs();
        manager.updateState();
    }
}
