package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@AnyThread
public interface BackgroundJob<JobHostParametersType> extends JobHostParametersReceiver<JobHostParametersType> {

    /**
     * This method is to be run on a worker thread.
     */
    @WorkerThread
    void start();

    /**
     * This method is to be run on a worker thread.
     */
    @WorkerThread
    void cancel();

    /**
     * Called on a worker thread, like start and cancel.
     */
    @WorkerThread
    boolean canRun();

    @NonNull
    String getName();

    @NonNull
    int getId();

    boolean isPending();
}
