package unnamed

import android.view.View

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [ViewSizeResolver] for a single [view].
 *
 * @param view The [View] to measure.
 */
class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean
) : ViewSizeResolver<T> {

    override suspend fun size(): Size {
        // Fast path: the dimensions are already measured.
        val measuredSize = getSize(view.isLayoutRequested)
        if (measuredSize != null) {
            return measuredSize
        }

        // Slow path: wait for the view to be measured.
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            // The listener holds the observer it was added to and resumes the continuation once a
            // size is known.
            val preDrawListener = PreDrawListener(viewTreeObserver, continuation, this)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // On cancellation the listener is removed from the same observer, so it does not
            // outlive the request.
            continuation.invokeOnCancellation(PreDrawListenerRemover(viewTreeObserver, preDrawListener, this))
        }
    }

    /**
     * Resolvers for the same view and padding mode are equal; hashCode uses the same two fields.
     */
    override fun equals(other: Any?) = this === other ||
        other is RealViewSizeResolver<*> &&
        view == other.view &&
        subtractPadding == other.subtractPadding

    override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()

    override fun toString() = "RealViewSizeResolver(view=$view, subtractPadding=$subtractPadding)"
}
