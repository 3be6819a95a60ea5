/*
 * Wraps another SyncedMessageFlow together with a Job. Collection and getValue pass straight to
 * the wrapped flow, while fuse goes through SyncedMessageFlows.fuse with this wrapper. The stored
 * Job is kept but is not read by any of these methods.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class StateFlowDelegate<T> implements SyncedMessageFlow<T>, Flow<T>, ValueProvider<T> {
    public final Job context;
    public final SyncedMessageFlow<T> delegate;

    @Override
    public Flow<T> fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return SyncedMessageFlows.fuse(this, context, capacity, onBufferOverflow);
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return this.delegate.collect(collector, continuation);
    }

    @Override
    public T getValue() {
        return this.delegate.getValue();
    }

    public StateFlowDelegate(SyncedMessageFlow<? extends T> delegate, Job context) {
        this.context = context;
        this.delegate = (SyncedMessageFlow<T>) delegate;
    }
}
