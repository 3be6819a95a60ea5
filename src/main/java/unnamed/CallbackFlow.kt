/*
 * Runs a producer block on a ProducerScope and requires that the block ends with the scope closed
 * for sending, so a registered callback goes away with the flow. Fusing builds a new CallbackFlow
 * around the same block with the new settings.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.channels.ProducerScope

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CallbackFlow<T>(
        @JvmField val block: suspend ProducerScope<T>.() -> Unit,
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -2,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): BlockFlow<T>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        block.invoke(scope)
        // Checked only after block returns normally; a channel still open makes collection fail
        // with IllegalStateException.
        if (!scope.isClosedForSend) error(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                        "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                        "See callbackFlow API documentation for the details."
        )
    }

    override fun fuse(
            context: CoroutineContext,
            capacity: Int,
            onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = CallbackFlow(
        block,
        context,
        capacity,
        onBufferOverflow
    )
}
