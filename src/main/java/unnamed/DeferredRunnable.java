/*
 * Runs one of two actions chosen by type. Type 0 executes the argument query on a
 * DatabaseBatchExecutor target, and any other type passes the target renderer and the argument
 * Runnable to EglRenderer.a.
 */
package unnamed;

import org.webrtc.EglRenderer;

public final class DeferredRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DeferredRunnable(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((DatabaseBatchExecutor) this.target).execute((RawQuery2) this.argument);
                return;
            default:
                EglRenderer.a((EglRenderer) this.target, (Runnable) this.argument);
                return;
        }
    }
}
