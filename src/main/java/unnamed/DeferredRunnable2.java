/*
 * A Runnable that makes one deferred static call on the stored object. Id 0 passes it to a static
 * method of com.applovin.impl.ca, and any other id passes it to one of u9. The constructor accepts
 * only a u9.
 */
package unnamed;

import com.applovin.impl.u9;

public final class DeferredRunnable2 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object to;

    public /* synthetic */ DeferredRunnable2(u9 impl, int i) {
        this.$r8$classId = i;
        this.to = impl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                com.applovin.impl.ca.F((com.applovin.impl.ca) this.to);
                return;
            default:
                u9.j((u9) this.to);
                return;
        }
    }
}
