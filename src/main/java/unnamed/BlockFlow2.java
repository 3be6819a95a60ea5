/*
 * Wraps a suspending block as a channel flow, and the producer side runs that block against its
 * producer scope. The create method builds a new instance around the same block with a new
 * context, capacity and overflow policy, so changing those settings keeps the original block.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Creates a cold flow from a block.
 */
public class BlockFlow2<T> extends ChannelFlow<T> {
    public final Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object> block;

    // Default-argument constructor: bits of mask select the defaults for context, capacity and overflow
    public BlockFlow2(Function2 block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow,
            int mask) {
        // Bit 2 of the mask swaps in the empty context, bit 4 replaces capacity with -2, and bit 8
        // forces BufferOverflow.SUSPEND. For example, a mask of 12 keeps the given context but
        // takes both of the other defaults.
        super((mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 4) != 0 ? -2 : capacity,
                (mask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
        this.block = block;
    }

    @Override
    public Object collectTo(ProducerScope<? super T> scope, Continuation<? super Unit> continuation) {
        Object result = block.invoke(scope, continuation);
        // If the block suspended, the COROUTINE_SUSPENDED marker must be passed up so the caller
        // suspends too. Any other return means the block already finished, and Unit is reported
        // instead.
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }

    @Override
    public ChannelFlow<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new BlockFlow2<>(block, context, capacity, onBufferOverflow);
    }

    @Override
    public String toString() {
        return StringHelper.builder("block[").append(block).append("] -> ").append(super.toString()).toString();
    }

    public BlockFlow2(Function2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block,
            CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        // The cast goes through the raw Function2 type to narrow the wildcard parameter types to
        // the field's exact type. The cast is unchecked.
        this.block = (Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
    }
}
