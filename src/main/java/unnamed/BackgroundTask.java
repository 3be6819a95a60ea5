/*
 * Runs one of two deferred actions chosen by kind, casting first and second to the types that
 * branch needs, so a kind paired with the wrong objects fails with ClassCastException when run.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * kind 0 hands the list to UserMetadata. Any other kind cancels the scheduler's jobs whose id,
 * written as text, equals jobId.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                UserMetadata.b((UserMetadata) this.first, (List) this.second);
                return;
            default:
                TaskScheduler taskScheduler = (TaskScheduler) this.first;
                String jobId = (String) this.second;
                // Scanning and removal both happen under the scheduler's lock, and an inactive
                // scheduler is left untouched.
                synchronized (taskScheduler.lock) {
                    if (taskScheduler.active) {
                        ArrayList arrayList = new ArrayList();
                        Iterator<BackgroundJob> it = taskScheduler.jobs.iterator();
                        while (it.hasNext()) {
                            BackgroundJob job = it.next();
                            // Ids are compared as text, so a job whose id is 42 matches jobId
                            // "42".
                            if (String.valueOf(job.getId()).equals(jobId)) {
                                job.cancel();
                                // Every matching job is cancelled; those in state 2 are dropped
                                // from the list after the loop, those in state 1 are finished with
                                // the scheduler's listener, and the rest are only cancelled.
                                if (job.getState() == 2) {
                                    arrayList.add(job);
                                } else if (job.getState() == 1) {
                                    job.finish(taskScheduler.listener);
                                }
                            }
                        }
                        taskScheduler.jobs.removeAll(arrayList);
                    }
                }
                return;
        }
    }
}
