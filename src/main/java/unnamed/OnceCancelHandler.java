/*
 * Runs the wrapped callback on cancellation at most once, even when `invoke` and `onCancelled` are
 * reached from several threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.Volatile;
import kotlin.jvm.functions.Function1;

public final class OnceCancelHandler extends BaseCancelHandler {
    public static final AtomicIntegerFieldUpdater INVOKED$FU = AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked");
    public final Function1<Throwable, Unit> callback;
    @Volatile
    private volatile int _invoked;

    public OnceCancelHandler(Function1<? super Throwable, Unit> function1) {
        this.callback = (Function1<Throwable, Unit>) function1;
    }

    @Override
    public Object invoke(Object th) {
        onCancelled((Throwable) th);
        return Unit.INSTANCE;
    }

    @Override
    public void onCancelled(Throwable th) {
        // Only the caller that moves `_invoked` from 0 to 1 runs the callback; a second call finds
        // 1, fails the compare and returns without running it.
        if (INVOKED$FU.compareAndSet(this, 0, 1)) {
            this.callback.invoke(th);
        }
    }
}
