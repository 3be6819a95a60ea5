/*
 * A flag with a non-null name and an enabled state, readable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * A named on/off flag.
 */

@AnyThread
public interface NamedFlag {

    @NonNull String getName();

    boolean isEnabled();
}
