package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

@AnyThread
public interface MessageCallback {
    /**
     * Results are delivered on the UI thread, even though the callback may be registered from any
     * thread.
     */
    @UiThread
    void onResult(@NonNull DeeplinkResult result);

}
