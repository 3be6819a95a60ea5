/*
 * Base fused queue that keeps its state in the inherited AtomicInteger and rejects offer with
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OfferUnsupportedSubscriber<T> extends AtomicInteger implements FusedQueue<T> {
    @Override
    public final boolean offer(T object) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
