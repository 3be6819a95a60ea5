package com.obnezo.sdk.util;

/**
 * Logger of the messaging SDK and the screens that use it: messages and caught throwables go to the
 * program's logger ({@link unnamed.Logger}).
 */
public final class Logger {

    private Logger() {
    }

    /** Logs a message as is (it is not used as a format string). */
    public static void log(String message) {
        unnamed.Logger.log("%s", message);
    }

    /** Logs a caught exception with its stack trace. */
    public static void logException(Throwable t) {
        unnamed.Logger.error(t, "exception");
    }

    /** Logs a caught throwable with its stack trace. */
    public static void logThrowable(Throwable t) {
        unnamed.Logger.error(t, "throwable");
    }
}
