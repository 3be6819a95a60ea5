/*
 * Suspends the calling coroutine for the given number of milliseconds. The dispatcher's Delay
 * schedules the resume, and the continuation is returned through
 * suspendCoroutineUninterceptedOrReturn.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Delay

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
        cont.initCancellability()
        // if timeMillis == Long.MAX_VALUE then just wait forever, don't schedule.
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
        cont.getResult()
    }
}

/**
 * Uses DefaultDelay when the context's interceptor does not implement Delay.
 */
internal val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
