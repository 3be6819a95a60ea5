package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.jvm.Volatile;

/**
 * Exceptional completion state of a cancelled continuation; without a cause a
 * {@link CancellationException} naming the continuation is used.
 */
public final class CancelledContinuation extends CompletedExceptionally {
    // Looks up the "_resumed" field by name.
    public static final AtomicIntegerFieldUpdater resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");

    /**
     * Written only through resumedUpdater, which requires a volatile int named "_resumed".
     * Renaming or retyping it fails class initialization.
     */
    @Volatile
    private volatile int _resumed = 0;

    public CancelledContinuation(Continuation<?> continuation, Throwable cause, boolean handled) {
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
    }
}
