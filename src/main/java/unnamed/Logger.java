package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging for Android
 */
public final class Logger {
    public static final List<Tree> TREE_OF_SOULS = new ArrayList<>();

    /**
     * Forwards every call to each planted tree.
     */
    public static final Tree TAG_FORWARDING = new Tree() {
        @Override
        public void info(String message, Object... args) {
            // The for-each reads the volatile forest once, so trees assigned during the loop don't
            // affect this call.
            for (Tree tree : treeArray) {
                tree.info(message, args);
            }
        }

        @Override
        public void warn(String message, Object... args) {
            for (Tree tree : treeArray) {
                tree.warn(message, args);
            }
        }

        @Override
        public void error(Throwable t) {
            for (Tree tree : treeArray) {
                tree.error(t);
            }
        }

        @Override
        public void error(Throwable t, String message, Object... args) {
            for (Tree tree : treeArray) {
                tree.error(t, message, args);
            }
        }

        @Override
        public void write(int priority, String tag, String message, Throwable t) {
            // This tree overrides every public log method, so write is never reached through it.
            throw new AssertionError("Missing override for log method.");
        }
    };

    /** The planted trees, under the names the app uses (guarded by synchronizing on the list). */
    public static final List<Tree> trees = TREE_OF_SOULS;

    /** The tree that forwards to every planted tree. */
    public static final Tree rootTree = TAG_FORWARDING;
    public static final Tree logger = TAG_FORWARDING;
    public static final Tree root = TAG_FORWARDING;

    /**
     * Log a message at error priority with optional format args.
     */
    public static void info(String message, Object... args) {
        TAG_FORWARDING.info(message, args);
    }

    /**
     * Log an error with a message and optional format args.
     */
    public static void error(Throwable t, String message, Object... args) {
        TAG_FORWARDING.error(t, message, args);
    }

    /** Log a message at warning priority with optional format args. */
    public static void warn(String message, Object... args) {
        TAG_FORWARDING.warn(message, args);
    }

    public static void log(String message, Object... args) {
        TAG_FORWARDING.warn(message, args);
    }

    public static void w(String message, Object... args) {
        TAG_FORWARDING.warn(message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        TAG_FORWARDING.error(t, message, args);
    }

    /** Base class for logging implementations. */
    public abstract static class Tree {
        public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public abstract void write(int priority, String tag, String message, Throwable t);

        public void info(String message, Object... args) {
            // Info messages are written at Log.ERROR priority, the same as errors.
            log2(Log.ERROR, null, message, args);
        }

        public void warn(String message, Object... args) {
            log2(Log.WARN, null, message, args);
        }

        public void error(Throwable t) {
            log2(Log.ERROR, t, null);
        }

        public void error(Throwable t, String message, Object... args) {
            log2(Log.ERROR, t, message, args);
        }

        /**
         * Return the stack trace for the given {@code t}.
         */
        public final String stackTraceToString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        public final void log2(int priority, Throwable t, String message, Object... args) {
            // An explicit tag applies to one call only; it is removed as soon as it is read.
            String tag = explicitTag.get();
            if (tag != null) {
                explicitTag.remove();
            }

            // An empty message is treated as null. With no throwable the call is dropped; with
            // one, its stack trace becomes the message.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = stackTraceToString(t);
            } else {
                // Formatting runs only when args are given, so a message containing '%' and no
                // args passes through unchanged.
                if (args != null && args.length > 0) {
                    message = String.format(message, args);
                }
                if (t != null) {
                    message += "\n" + stackTraceToString(t);
                }
            }

            write(priority, tag, message, t);
        }
    }

    /**
     * Starts empty, so every log call does nothing until an array of trees is assigned.
     */
    public static volatile Tree[] treeArray = {};
}
