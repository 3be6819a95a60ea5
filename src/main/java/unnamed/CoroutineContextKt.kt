/*
 * Builds the context for a new scope, merges two coroutine contexts, and finds the thread-local
 * coroutine that a continuation's stack belongs to. When either side holds a ContextualState,
 * combineContexts walks both contexts, merging or copying those elements and passing other
 * elements through unchanged. newScopeContext runs that merge with copying on and then adds the
 * default dispatcher if no interceptor is present. findAndUpdateStackFrame walks caller frames
 * upward and pushes the new context and value into the first ThreadLocalCoroutine it meets.
 */
package unnamed

import kotlinx.coroutines.internal.ThreadLocalKey

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * The default dispatcher is added only when the merged context has no ContinuationInterceptor, and
 * the identity check skips adding it when the merge already is that dispatcher.
 */
internal fun CoroutineScopeOwner.newScopeContext(context: CoroutineContext): CoroutineContext {
    val combined = coroutineContext.combineContexts(context, true)
    val dispatcher = DispatcherHolder.defaultDispatcher
    return if (combined !== dispatcher && combined[ContinuationInterceptor] == null)
        combined + dispatcher else combined
}

/**
 * A ContextualState on the left that has a same-key element on the right is merged with it by
 * withElement, and that key is then removed from the right so it is not added twice. For example,
 * with left {K} and right {K, J}, the result holds K.withElement(rightK) followed by J.
 */
fun CoroutineContext.combineContexts(context: CoroutineContext, copyThreadLocals: Boolean): CoroutineContext {
    val leftContainsCopyable = this.containsCopyableElement()
    val rightContainsCopyable = context.containsCopyableElement()
    if (!leftContainsCopyable && !rightContainsCopyable) return this + context

    var rightRemaining = context
    val result: CoroutineContext = EmptyCoroutineContext
    val combinedLeft = this.fold(result) { acc, element ->
        if (element !is ContextualState) {
            acc + element as CoroutineContext
        } else {
            val rightElem = rightRemaining[element.key]
            if (rightElem == null) {
                val copied = if (copyThreadLocals) (element as ContextualState).copyState() else element
                acc + copied
            } else {
                rightRemaining = rightRemaining.minusKey(element.key)
                acc + (element as ContextualState).withElement(rightElem)
            }
        }
    }
    // Plus lets later elements replace earlier ones with the same key, so the right side's
    // remaining elements win.
    if (!rightContainsCopyable) return combinedLeft + rightRemaining
    val combinedRight = rightRemaining.fold(result) { acc, element ->
        if (element is ContextualState) acc + element.copyState() else acc + element
    }
    return combinedLeft + combinedRight
}

/**
 * Is false for an empty context.
 */
fun CoroutineContext.containsCopyableElement(): Boolean =
    fold(false) { acc, element -> acc || element is ContextualState }

/**
 * Returns null if this continuation is not a stack frame or newContext has no ThreadLocalKey
 * element.
 */
internal fun Continuation<*>.findAndUpdateStackFrame(newContext: CoroutineContext, value: Any?): ThreadLocalCoroutine<*>? {
    val stackTraceElement = this as? CoroutineStackFrame ?: return null
    if (newContext[ThreadLocalKey] == null) return null
    var frame: CoroutineStackFrame = stackTraceElement
    var threadLocalCoroutine: ThreadLocalCoroutine<*>? = null
    // Walk up the callers until a dispatched boundary or the first thread-local coroutine
    while (frame !is SingleShotContinuation) {
        frame = frame.callerFrame ?: break
        // The starting frame itself is never tested, only its callers.
        if (frame is ThreadLocalCoroutine<*>) {
            threadLocalCoroutine = frame
            break
        }
    }
    threadLocalCoroutine?.updateThreadLocal(newContext, value)
    return threadLocalCoroutine
}
