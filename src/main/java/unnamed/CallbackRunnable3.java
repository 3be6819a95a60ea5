/*
 * Runnable that calls one of two static helpers with the two objects it captured, cast to the
 * types that helper takes. Kind 0 selects the ResourcesCompat.FontCallback helper with a Typeface,
 * and any other kind selects the helper taking a Long.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class CallbackRunnable3 implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    
    @Override public final void run() {
        switch (kind) {
            case 0:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) first, (Typeface) second);
                break;
            default:
                com.applovin.impl.sdk.q.a((com.applovin.impl.sdk.q) first, (Long) second);
                break;
        }
    }
    
    public CallbackRunnable3(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
