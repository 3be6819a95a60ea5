/*
 * Immutable result pairing a success flag with a message; the default is a failure with an empty
 * message.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class StatusInfo {
    final public boolean success;
    final public String message;

    public StatusInfo() {
        this.success = false;
        this.message = "";
    }

    public StatusInfo(final boolean success, final String message) {
        this.success = success;
        this.message = message;
    }
}
