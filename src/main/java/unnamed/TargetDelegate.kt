/*
 * Delivers image load results to a view-backed target while keeping bitmap use counts and a
 * per-request cached bitmap in step. The type of referenceCounter picks the mode: a
 * NoOpRequestTracker only hands results to the target, while any other counter also counts loaded
 * bitmaps and keeps the view's request manager cache, keyed by this delegate, up to date through
 * updateCache. Results go to the target directly or through the request's transition, with
 * eventListener calls around the transition.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

internal class TargetDelegate(
    private val target: ViewBackedTarget<*>,
    private val referenceCounter: BitmapUseCounter,
    private val eventListener: CallFactoryInterceptor,
    private val logger: CoilLogger?,
) : ImageLoadRequest() {

    override fun start() {
        when (referenceCounter) {
            is NoOpRequestTracker -> target.clearRequest()
            else -> {
                target.clearRequest()
                updateCache(null) // Clears the cached value, if any.
            }
        }
    }

    override fun getTarget(): ActivityLike {
        return target
    }

    override suspend fun onEvent(sink: FailedLoadResult) {
        when (referenceCounter) {
            is NoOpRequestTracker -> {
                val request = sink.request
                val transition = request.transition
                // Three cases, in order: a NoOpTransition draws the drawable directly; a target
                // that is not a SubscriberContract cannot run a transition, so the drawable is
                // drawn directly after an optional debug log; otherwise the transition runs
                // between onRequestStart and onRequestEnd.
                when {
                    transition == NoOpTransition -> target.onMeta(sink.drawable)
                    target !is SubscriberContract -> {
                        // The log is written only when the request has an error set and the logger
                        // is at DEBUG or lower.
                        if (request.parameters.error != null && logger != null && logger.level <= Log.DEBUG) {
                            logger.log(
                                "TargetDelegate",
                                Log.DEBUG,
                                "Ignoring '$transition' as '$target' does not implement coil.transition.TransitionTarget.",
                                null
                            )
                        }
                        target.onMeta(sink.drawable)
                    }
                    else -> {
                        eventListener.onRequestStart(request)
                        transition.transition(target, sink)
                        eventListener.onRequestEnd(sink.request)
                    }
                }
            }
            else -> {
                // Same three-way choice as the NoOpRequestTracker branch, followed by dropping any
                // cached bitmap for this delegate, which updateCache reports as recycled.
                val request = sink.request
                val transition = request.transition
                when {
                    transition == NoOpTransition -> target.onMeta(sink.drawable)
                    target !is SubscriberContract -> {
                        if (request.parameters.error != null && logger != null && logger.level <= Log.DEBUG) {
                            logger.log(
                                "TargetDelegate",
                                Log.DEBUG,
                                "Ignoring '$transition' as '$target' does not implement coil.transition.TransitionTarget.",
                                null
                            )
                        }
                        target.onMeta(sink.drawable)
                    }
                    else -> {
                        eventListener.onRequestStart(request)
                        transition.transition(target, sink)
                        eventListener.onRequestEnd(request)
                    }
                }
                updateCache(null) // Clears the cached value, if any.
            }
        }
    }

    override suspend fun onSuccess(source: ConcatenatedSource) {
        // Converted once up front; only the counting branch uses it, and it may be null, in which
        // case nothing is counted and the cache entry is cleared.
        val bitmap = source.drawableToBitmap()
        val request = source.request
        val transition = request.transition
        when (referenceCounter) {
            is NoOpRequestTracker -> {
                when {
                    transition == NoOpTransition -> target.onSuccess(source.drawable)
                    target !is SubscriberContract -> {
                        if (request.parameters.error != null && logger != null && logger.level <= Log.DEBUG) {
                            logger.log(
                                "TargetDelegate",
                                Log.DEBUG,
                                "Ignoring '$transition' as '$target' does not implement coil.transition.TransitionTarget.",
                                null
                            )
                        }
                        target.onSuccess(source.drawable)
                    }
                    else -> {
                        eventListener.onRequestStart(request)
                        transition.transition(target, source)
                        eventListener.onRequestEnd(source.request)
                    }
                }
            }
            else -> {
                if (bitmap != null) {
                    // Counted before updateCache, so reloading the bitmap already cached is
                    // counted once as loaded and once as recycled, leaving its count as before;
                    // with A cached and B arriving, B is counted loaded and A recycled.
                    referenceCounter.onBitmapLoaded(bitmap)
                }
                when {
                    transition == NoOpTransition -> target.onSuccess(source.drawable)
                    target !is SubscriberContract -> {
                        if (request.parameters.error != null && logger != null && logger.level <= Log.DEBUG) {
                            logger.log(
                                "TargetDelegate",
                                Log.DEBUG,
                                "Ignoring '$transition' as '$target' does not implement coil.transition.TransitionTarget.",
                                null
                            )
                        }
                        target.onSuccess(source.drawable)
                    }
                    else -> {
                        eventListener.onRequestStart(request)
                        transition.transition(target, source)
                        eventListener.onRequestEnd(request)
                    }
                }
                updateCache(bitmap)
            }
        }
    }

    override fun onResourceReady(drawable: Drawable?, bitmap: Bitmap?) {
        // Same mode split for a ready resource: counting mode counts the bitmap, passes the
        // drawable to the target, then stores the bitmap, or clears the entry when it is null.
        when (referenceCounter) {
            is NoOpRequestTracker -> target.onDisabled(drawable)
            else -> {
                if (bitmap != null) {
                    referenceCounter.onBitmapLoaded(bitmap)
                }
                target.onDisabled(drawable)
                updateCache(bitmap)
            }
        }
    }
    
    /** Update the cached values. Set [bitmap] to null to clear the cached value. */
    private fun updateCache(bitmap: Bitmap?) {
        // put or remove returns the entry this delegate held before, whether or not it is the same
        // bitmap; that previous bitmap is released from the counter below.
        val requestManager = target.view.getRequestManager()
        val cached = if (bitmap != null) {
            requestManager.bitmapCache.put(this, bitmap)
        } else {
            requestManager.bitmapCache.remove(this)
        }
        if (cached != null) {
            referenceCounter.onBitmapRecycled(cached) // This bitmap is no longer cached.
        }
    }

}
