/*
 * Wraps one of three fixed static calls in a Runnable, picked by kind, so a call with two operands
 * can be queued and run later.
 */
package unnamed;

import android.location.Location;

import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.DispatchQueue;
import androidx.room.QueryInterceptorDatabase;

public final class DelegatingRunnable4 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DelegatingRunnable4(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kind 0 and 1 pick the first two calls, and any other kind falls to the default. The
        // target and argument must match the chosen branch's casts, or run throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                LocationManagerCompat.a((Consumer) this.target, (Location) this.argument);
                return;
            case 1:
                DispatchQueue.a((DispatchQueue) this.target, (Runnable) this.argument);
                return;
            default:
                QueryInterceptorDatabase.k((QueryInterceptorDatabase) this.target, (String) this.argument);
                return;
        }
    }
}
