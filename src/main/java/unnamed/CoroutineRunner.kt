/*
 * Starts a suspend block on a receiver without dispatch, on the calling thread, and returns either
 * COROUTINE_SUSPENDED or the block's value directly.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuationImpl

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object CoroutineRunner {
    @JvmStatic
    fun <T, R> startUndispatched(
        undispatched: CancellableContinuationImpl<in T>,
        receiver: R,
        block: suspend R.() -> T
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, undispatched)
        } catch (e: Throwable) {
            // A synchronous throw is wrapped so it goes through resumeState like a normal result.
            CompletedExceptionally(e, false, 2)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = undispatched.resumeState(result)
        // If children are still running, the caller is told to suspend rather than given a value.
        if (state === CoroutineStates.WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }
        if (state is CompletedExceptionally) {
            // A failed outcome is rethrown to the caller; any other state is unboxed into the
            // plain value.
            throw state.cause
        }
        return CoroutineStates.unbox(state)
    }
}
