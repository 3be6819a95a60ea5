package unnamed

import kotlinx.coroutines.Waiter

import kotlin.jvm.internal.Lambda

/**
 * Hands the held element to the channel's drop callback unless it is the empty marker.
 */
class CancellableResumeHandler(
    @JvmField val element: Any?,
    @JvmField val channel: BufferChannel<Any?>,
    @JvmField val waiter: Waiter<*>,
) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // The identity check keeps the empty marker out of the drop callback. The cause is
        // ignored.
        if (element !== EMPTY_MARKER) {
            notifyElementDropped(channel.onElementDropped, element, waiter.context)
        }
    }
}
