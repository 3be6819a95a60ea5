/*
 * Something with a non-null name that reports whether it is ready, marked as callable from any
 * thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface NamedCheckable {

    boolean isReady();

    @NonNull
    String getName();
}
