// Stand-in for the Kochava tracker SDK's TaskFailedException (Kochava is not served here).
package com.kochava.core.task.action.internal;

/** A task action reports that it failed. */
public final class TaskFailedException extends Exception {
    public TaskFailedException(String message) {
        super(message);
    }

    public TaskFailedException(Throwable cause) {
        super(cause);
    }
}
