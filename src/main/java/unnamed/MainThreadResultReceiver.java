/*
 * A ResultReceiver whose results are delivered on the main thread through a main-looper Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class MainThreadResultReceiver extends ResultReceiver {
    public MainThreadResultReceiver() {
        super(new Handler(Looper.getMainLooper()));
    }
}
