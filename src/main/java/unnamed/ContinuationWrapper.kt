/*
 * Wraps a continuation to replace its context while delegating resumption to `delegate`.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class ContinuationWrapper<T>(
  val delegate: Continuation<T>,
  override val context: CoroutineContext
) : Continuation<T> by delegate, CoroutineStackFrame {
  /**
   * Null when the delegate is not a stack frame, which ends the frame chain.
   */
  override val callerFrame: CoroutineStackFrame?
    get() = (delegate as? CoroutineStackFrame)

  override fun getStackTraceElement(): StackTraceElement? = null
}
