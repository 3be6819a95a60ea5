@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Stores the first emitted value and aborts the flow.
 */
class FirstValueCollector<T>(
  val result: Ref.ObjectRef<T?>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    result.element = value
    // Aborting right after the store means only the first value is kept; later emissions never
    // reach here.
    throw AbortFlowException(this)
  }
}
