/*
 * Lists kinds of thread, each marked allowed or not; IO is the only one not allowed.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public enum ThreadType {
    UI(true),
    Worker(true),
    IO(false),
    Primary(true);

    public final boolean allowed;

    ThreadType(boolean allowed) {
        this.allowed = allowed;
    }
}
