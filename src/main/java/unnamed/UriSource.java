/*
 * Supplies a count and a non-null array of Uri values, annotated as callable from any thread.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface UriSource {
    int getCount();

    @NonNull
    Uri[] getUris();
}
