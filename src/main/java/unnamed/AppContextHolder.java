package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds a static {@link Context}.
 */
public class AppContextHolder {
    /**
     * Store only an application context here. A static activity context would leak the activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
}
