/*
 * Resumes a dispatched coroutine as a runnable task. run takes the stored state from the subclass,
 * chooses between cancellation, failure and success, and resumes the wrapped continuation inside
 * its thread context. Subclasses supply the delegate and takeState and may change how results and
 * exceptions are read from the state. Any throwable escaping this machinery, and any failure from
 * the task context's afterTask, is reported as one fatal coroutine error.
 */
package unnamed

import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.Job

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@PublishedApi
internal abstract class ResumableDispatchTask<T>(@JvmField var resumeMode: Int) : DispatchedTaskBase() {
    public abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}

    open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    open fun extractException(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    public final override fun run() {
        val task = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            // The thread context is installed before resuming and restored in the finally below,
            // so thread-local elements do not leak into later work on this thread.
            val oldValue = updateThreadContext(context, countOrElement)
            val undispatchedCompletion =
                if (oldValue !== NO_THREAD_ELEMENTS) updateUndispatchedCompletion(continuation, context, oldValue) else null
            try {
                val continuationContext = continuation.context
                val state = takeState()
                val exception = extractException(state)
                // Only a successful state in a cancellable mode looks up the Job; an exceptional
                // state is delivered unchanged.
                val job = if (exception == null && resumeMode.isCancellableMode) continuationContext[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state) )
                    }
                }
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            val result = runCatching { task.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both the task body and afterTask failed, the afterTask failure becomes suppressed
        // so one error carries both.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val reason = exception ?: finallyException
        val message = "Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers"
        val error = FatalCoroutineError(message, reason!!)
        handleCoroutineException(this.delegate.context, error)
    }
}
