/*
 * Runs block for each upstream value, cancelling and awaiting the previous run before starting the
 * next, so a run completes only if no newer value arrives first. create builds a copy with new
 * context, capacity and overflow but the same block and upstream.
 */
package unnamed

import kotlinx.coroutines.flow.internal.ChannelFlow

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class TransformLatestFlow<T, R>(
    internal val block: suspend FlowCollector<R>.(T) -> Unit,
    upstream: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ProducerFlow<T, R>(upstream, context, capacity, onBufferOverflow) {

    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<R> =
        TransformLatestFlow(block, upstream, context, capacity, onBufferOverflow)

    // Each new upstream value cancels the transform still running for the previous one.
    override suspend fun collectImpl(collector: FlowCollector<R>) {
        // coroutineScope returns only after the last launched run finishes, so the final value is
        // always fully transformed.
        coroutineScope {
            val scope = this
            val ref = Ref.ObjectRef<Job>()
            val flowCollector = object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    val previous = ref.element
                     // Joining after cancel means two runs never emit to the collector at the same
                     // time.
                     if (previous != null) {
                         val cause = ChildCancelledException()
                         previous.cancel(cause)
                         previous.join()
                     }
                    // UNDISPATCHED starts block at once in the emitting coroutine, up to its first
                    // suspension.
                    ref.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        block(collector, value)
                    }
                }
            }
            upstream.collect(flowCollector)
        }
    }
}
