/*
 * Forwards each value to the delegate collector. If the delegate throws, it stores the exception
 * in the shared ref before rethrowing it, so the caller can see what failed.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class SafeEmitCollector<T>(
    val delegate: FlowCollector<in T>,
    val error: Ref.ObjectRef<Throwable>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        try {
            delegate.emit(value)
        } catch (e: Throwable) {
            error.element = e
            throw e
        }
    }
}
