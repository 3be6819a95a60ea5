/*
 * Supplies a dispatcher tied to Android's main looper. combine ignores its list, wraps a Handler
 * on the main Looper, and throws IllegalStateException if there is no main looper. getPriority
 * returns Integer.MAX_VALUE / 2.
 */
package unnamed;

import android.os.Looper;

import java.util.List;

public final class MainDispatcherFactory implements Prioritized {
    @Override
    public CoroutineContextHolder combine(List<? extends Prioritized> list) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            return new HandlerDispatcher(HandlerUtils.createHandler(mainLooper, true), null, false);
        }
        throw new IllegalStateException("The main looper is not available");
    }

    @Override
    public int getPriority() {
        return 1073741823;
    }

    @Override
    public String getLabel() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}
