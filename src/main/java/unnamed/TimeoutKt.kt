/*
 * Runs a suspending block under a time limit. runWithTimeout asks the caller context's delay
 * provider to fire the TimeoutCoroutine after timeMillis, and disposes that pending timeout when
 * the coroutine completes. It then starts the block without dispatching and turns its outcome into
 * suspension, a thrown exception or a plain value. withTimeout and withTimeoutOrNull wrap the
 * caller's continuation in that coroutine; the OrNull variant turns its own timeout into null.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.TimeoutCancellationException

fun <U, T : U> runWithTimeout(coroutine: TimeoutCoroutine<U, in T>, block: suspend CoroutineScope.() -> T): Any? {
    val handle = coroutine.continuation.context.findDelayProvider().invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context)
    // Disposing the handle on completion means a block that finishes in time leaves no timeout
    // pending.
    coroutine.invokeOnCompletion(false, true, HandleDisposer(handle))
    var result: Any? = try {
        // A synchronous throw from the block is wrapped as an exceptional result so it goes
        // through the same completion path as a returned value.
        block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
    } catch (e: Throwable) {
        ExceptionalCompletion(e, false, 2)
    }
    // A timeout raised by this coroutine itself is not rethrown; the block's own result is used instead
    if (result === COROUTINE_SUSPENDED) {
        result = COROUTINE_SUSPENDED
    } else {
        val state = coroutine.makeCompletingOnce(result)
        if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
            result = COROUTINE_SUSPENDED
        } else if (state is ExceptionalCompletion) {
            val cause = state.cause
            // Any failure other than this coroutine's own timeout, including a timeout from a
            // nested call, is rethrown.
            if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                throw cause
            }
            // On its own timeout the block's exception, if it had one, still wins; otherwise the
            // block's raw result is returned.
            if (result is ExceptionalCompletion) {
                throw result.cause
            }
        } else {
            result = JobStates.unboxState(state)
        }
    }
    return result
}

suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
    // A zero or negative limit fails before the block runs at all.
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately")
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        runWithTimeout(TimeoutCoroutine(timeMillis, uCont), block)
    }
}

suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
    // A zero or negative limit returns null without running the block.
    if (timeMillis <= 0L) return null
    var coroutine: TimeoutCoroutine<T?, T?>? = null
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutCoroutine = TimeoutCoroutine(timeMillis, uCont)
            coroutine = timeoutCoroutine
            runWithTimeout<T?, T?>(timeoutCoroutine, block)
        }
    } catch (e: TimeoutCancellationException) {
        // Return null if it's our exception, otherwise propagate it upstream
        if (e.coroutine === coroutine) {
            return null
        }
        throw e
    }
}
