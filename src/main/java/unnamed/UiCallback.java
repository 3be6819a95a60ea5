package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Receives updates on the UI thread.
 */
@AnyThread
public interface UiCallback {
    /**
     * Called on the UI thread with an update.
     * @param object the object describing the update.
     */
    @UiThread
    void onUpdate(@NonNull JsonBackedData object);
}
