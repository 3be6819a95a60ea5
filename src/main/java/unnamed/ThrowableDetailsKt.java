/*
 * Always returns three entries: for NoMessageException, null, its message and null; otherwise the
 * simple class name, toString, and text holding the cause and the stack trace.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Utility for extracting detailed "easy to read" message from a Throwable.
 */
public final class ThrowableDetailsKt {

    public static final List<String> describeThrowable(Throwable throwable) {
        if (throwable instanceof NoMessageException) {
            // The null entries stay in the list, so callers can index all three positions.
            return CollectionsKt.listOf(null, throwable.getMessage(), null);
        } else {
            return CollectionsKt.listOf(throwable.getClass().getSimpleName(), throwable.toString(), "Cause: " + throwable.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable));
        }
    }
}
