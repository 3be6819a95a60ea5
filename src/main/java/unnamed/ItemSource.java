/*
 * Exposes a non-null title and position-indexed items that may be null, callable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@AnyThread
public interface ItemSource {

    @NonNull
    String getTitle();

    @Nullable
    UriSource getItem(int pos);

}
