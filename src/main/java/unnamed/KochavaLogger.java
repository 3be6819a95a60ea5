package unnamed;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

/**
 * Can be called from any thread. Its settings are volatile, so changes are visible across threads.
 */
@AnyThread
public final class KochavaLogger {

    /**
     * 4 is Log.INFO, so by default only info, warn and error are printed.
     */
    public volatile int minLevel = 4;
    public volatile boolean loggingChecked = false;
    public volatile boolean forceLogging = false;

    /**
     * Log using {@link Log} for given parameters as well as other considerations.
     * @param level The log level to use.
     * @param subsystem The subsystem components for the log message.
     * @param title The title to prefix the log message.
     * @param item The optional item to convert to a {@link String} if {@code null} then placeholder.
     */
    public void log(
            @IntRange(from = 2L, to = 6L) final int level,
            @NonNull @Size(max = 13L) final String subsystem,
            @NonNull final String title,
            @Nullable final Object item
    ) {
        final int minLevel = this.minLevel;
        // The forced-logging check runs once and its result is cached.
        if (!loggingChecked) {
            // Setting the tag kochava.forcelogging to VERBOSE prints every level, including
            // assert.
            forceLogging = Log.isLoggable("kochava.forcelogging", Log.VERBOSE);
            loggingChecked = true;
        }
        if (!forceLogging) {
            if (level == Log.ASSERT) {
                // Assert-level output is only printed when logging is forced.
                return;
            }
            if (minLevel > level) {
                // Below the configured minimum level.
                return;
            }
        }

        String itemString = "";
        try {
            // A string that parses as a JSON object or array is re-serialized. Any other string is
            // printed as it is.
            if (item instanceof String) {
                final JsonStorage asJsonObject = JsonValues.asJsonStore(item, true);
                if (asJsonObject != null) {
                    itemString = asJsonObject.asString();
                } else {
                    @Nullable SafeJsonArray asJsonArray = JsonValues.asArray(item, true);
                    if (asJsonArray != null) {
                        itemString = asJsonArray.toJsonString();
                    } else {
                        itemString = (String)item;
                    }
                }
            } else if (item instanceof JsonStorage) {
                itemString = ((JsonStorage)item).asString();
            } else if (item instanceof SafeJsonArray) {
                itemString = ((SafeJsonArray)item).toJsonString();
            } else if (item instanceof Throwable) {
                itemString = Log.getStackTraceString((Throwable)item);
            } else if (item == null) {
                itemString = "null";
            } else {
                itemString = item.toString();
            }
        } catch (Throwable ignored) {
            // Formatting failures leave the item text empty.
        }

        // With a subsystem of at most 13 characters, the tag stays at or under 17 characters.
        final String tag = "KVA" + "/" + subsystem;
        // Each line is logged on its own. For example, title "A" with item "x\ny" prints "A: x"
        // and then "y".
        final String[] messages = (title + ": " + itemString).split("\n");
        for (String message : messages) {
            Log.println(level, tag, message);
        }
    }
}
