/*
 * Wraps an upstream flow together with a job handle. Collecting delegates straight to the
 * upstream, while fusing with a new context, capacity and overflow policy is handed to
 * FlowFusions.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class FlowWrapper<T>implements TypedFlow<T>, ValueFlow, FusibleStream<T> {
    public final JobHandle transform;
    public final TypedFlow<T> upstream;

    public FlowWrapper(TypedFlow<? extends T> upstream2, JobHandle transform) {
        this.transform = transform;
        // The unchecked cast drops the wildcard so that collect can delegate directly.
        upstream = (TypedFlow<T>) upstream2;
    }
    @Override
    public ValueFlow<T> fuse(CoroutineContext coroutineContext, int i, OverflowPolicy overflowPolicy) {
        return FlowFusions.fuse(this, coroutineContext, i, overflowPolicy);
    }
    @Override
    public Object collect(ValueCollector collector, Continuation continuation) {
        return upstream.collect(collector, continuation);
    }
}
