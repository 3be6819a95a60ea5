/*
 * Resumes a continuation with the outcome held by a dispatch task. An exception extracted from the
 * task's state becomes a failed Result, and otherwise the task's successful value is used.
 */
package unnamed

import kotlin.coroutines.Continuation

object ContinuationResumer2 {
    fun <T> resumeWithResult(t: ResumableDispatchTask<T>, continuation: Continuation<T>, isFreshResolve: Boolean) {
        val fState = t.takeState()
        val failure = t.extractException(fState)

        val resultObject = if (failure != null) Result.failure(failure) else Result.success(t.getSuccessfulResult(fState))

        // For a fresh resolve the continuation must be a Pending. Its coroutine's thread context
        // is installed before resuming and restored in finally, unless the stack frame found says
        // not to.
        if (isFreshResolve) {
            val pending = continuation as Pending
            val ctx = pending.coroutineRef.context

            val  oldSlot = updateThreadContext(ctx, pending.oldSlot)

            val j = if (oldSlot != UNDEFINED) findAndUpdateStackFrame(pending.coroutineRef,  ctx, oldSlot) else null

            try {
                pending.coroutineRef.resumeWith(resultObject)
            } finally {

                if (j == null || j.shouldRestoreContext()) restoreThreadContext(ctx, oldSlot)
            }
        } else {

            continuation.resumeWith(resultObject)
        }
    }

    /**
     * Only modes 1 and 2 count as cancellable.
     */
    fun isCancellableMode(mode: Int): Boolean {
        return mode == 1 || mode == 2
    }
}
