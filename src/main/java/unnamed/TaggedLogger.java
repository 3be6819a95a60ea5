package unnamed;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A class's logger of the attribution SDK: each line goes to the SDK's KochavaLogger under the
 * SDK part ("Tracker", "Events") as subsystem and the class name as title.
 */
@AnyThread
public final class TaggedLogger {

    @NonNull
    public final KochavaLogger logger;
    @NonNull
    public final String subsystem;
    @NonNull
    public final String className;

    public TaggedLogger(@NonNull KochavaLogger logger, @NonNull String subsystem, @NonNull String className) {
        this.logger = logger;
        this.subsystem = subsystem;
        this.className = className;
    }

    public void trace(@Nullable Object message) {
        logger.log(Log.VERBOSE, subsystem, className, message);
    }

    public void debug(@Nullable Object message) {
        logger.log(Log.DEBUG, subsystem, className, message);
    }

    public void info(@Nullable Object message) {
        logger.log(Log.INFO, subsystem, className, message);
    }

    public void warn(@Nullable Object message) {
        logger.log(Log.WARN, subsystem, className, message);
    }
}
