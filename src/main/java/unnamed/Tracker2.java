/*
 * Declares a job named JobNames.groupSleep, passing VoidJobBase a list of two other job names and
 * a tagged logger. The logger is built once in the static block, and requireNonNull makes class
 * initialization fail if LogManager returns null.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

@AnyThread
public final class Tracker2 extends VoidJobBase {

    @NonNull
    public final static String NAME = JobNames.groupSleep;
    public static final TaggedLogger logger;

    static {
        KochavaLogger output = LogManager.getLogger();
        Objects.requireNonNull(output);
        logger = new TaggedLogger(output, "Tracker", NAME);
    }

    public Tracker2() {
        super(NAME,
                Arrays.asList(
                        JobNames.dependencyHostSleep,
                        JobNames.dependencyPrivacyProfileSleep
                ), logger);
    }
}
