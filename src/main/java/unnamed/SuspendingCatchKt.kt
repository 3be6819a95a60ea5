@file:JvmName("SuspendingCatchKt")

package unnamed

/**
 * Invokes [catchBody] with [cause]. If it throws, [cause] is added as suppressed to the thrown
 * exception (unless it is that same exception) and the exception is re-thrown.
 */
internal suspend fun FlowValueCollector<Any?>.suspendingCatchImpl(
    catchBody: suspend FlowValueCollector<Any?>.(cause: Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        catchBody(cause)
    } catch (e: Throwable) {
        // Skips self-suppression, which Throwable.addSuppressed rejects with
        // IllegalArgumentException.
        if (cause != null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}
