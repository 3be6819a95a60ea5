package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The attribution SDK's one logger, and the SDK's standard lines about calls the host app makes.
 */
@AnyThread
public final class LogManager {

    @NonNull
    private static final KochavaLogger LOGGER = new KochavaLogger();

    private LogManager() {
    }

    @NonNull
    public static KochavaLogger getLogger() {
        return LOGGER;
    }

    /** An informational line of the SDK's own progress. */
    public static void log(@NonNull TaggedLogger logger, @NonNull String message) {
        logger.info(message);
    }

    /** The host app called one of the SDK's public methods. */
    public static void logApiCall(@NonNull TaggedLogger logger, @NonNull String message) {
        logger.info(message);
    }

    /** A parameter of a host call was invalid and was ignored. */
    public static void logInvalidParameter(@NonNull TaggedLogger logger, @NonNull String method,
                                           @NonNull String parameter, @Nullable String reason) {
        logger.warn(method + ": Invalid value for parameter " + parameter
                + (reason == null ? ", ignoring" : ", " + reason));
    }

    /** A parameter of a host call was longer than allowed and was cut to maxLength. */
    public static void logTruncated(int maxLength, @NonNull TaggedLogger logger, @NonNull String method,
                                    @NonNull String parameter) {
        logger.warn(method + ": Parameter " + parameter + " exceeds the maximum length of " + maxLength
                + " and was truncated");
    }
}
