/*
 * Runs one of two static calls chosen by the kind fixed at construction, passing the stored target
 * cast to that call's parameter type.
 */
package unnamed;

public final class ActionRunnable6 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable6(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.aa.G((com.applovin.impl.aa) this.target);
                return;
            // Every kind other than 0 ends up here, so the target must then be a kl or the cast
            // throws.
            default:
                com.applovin.impl.kl.a((com.applovin.impl.kl) this.target);
                return;
        }
    }
}
