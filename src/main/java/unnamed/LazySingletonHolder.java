/*
 * Creates one shared instance on first request, using double-checked locking on lock.
 */
package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class LazySingletonHolder implements av4 {
    public static final Object lock = new Object();
    public static av4 instance = null;

    @NonNull
    public static av4 getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again inside the lock so two threads that both saw null do not each
                // create an instance.
                if (instance == null) {
                    instance = new LazySingletonHolder();
                }
            }
        }
        return instance;
    }
}
