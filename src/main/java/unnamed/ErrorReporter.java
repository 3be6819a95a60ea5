package unnamed;

import io.reactivex.exceptions.Exceptions;

/**
 * Reports unexpected states and caught errors without crashing: fatal JVM errors are rethrown,
 * everything else goes to the planted log trees (the crash-report tree in the app) as a non-fatal
 * error.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable t) {
        Exceptions.throwIfFatal(t);
        Logger.error(t, "non-fatal error");
    }

    public static void report(String message) {
        Logger.error(new IllegalStateException(message), message);
    }

    /** Rethrows VirtualMachineError, ThreadDeath and LinkageError; other errors return normally. */
    public static void throwIfFatal(Throwable t) {
        Exceptions.throwIfFatal(t);
    }
}
