/*
 * Defers one of two static calls onto a Runnable. Kind 0 passes the payload to the first handler
 * and any other kind to the second; a payload of the wrong type makes the cast throw.
 */
package unnamed;

public final class CallbackRunnable2 implements Runnable {
    public final int kind;
    public final Object payload;

    public CallbackRunnable2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.ca.H((com.applovin.impl.ca) payload);
                return;
            default:
                com.applovin.impl.ym.f((com.applovin.impl.ym) payload);
                return;
        }
    }
}
