package unnamed;

import com.kochava.core.task.action.internal.TaskFailedException;

/**
 * A simple runnable that allows for throwing an exception.
 */
public interface TaskAction {
    /**
     * Unlike Runnable, may throw TaskFailedException to report failure.
     */
    void run() throws TaskFailedException;
}
