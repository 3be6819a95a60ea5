/*
 * Adapts a Kotlin mapper into an RxJava Function whose result is cast to SingleSource.
 */
package unnamed

import io.reactivex.SingleSource
import io.reactivex.functions.Function

class FunctionAdapter3 constructor(
    private val mapper: (Any) -> Any?,
    private val kind: Int
) : Function<Any, Any?> {
    override fun apply(o: Any): Any? {
        // Every kind maps the value to a SingleSource.
        when (kind) {
            // A non-null result that is not a SingleSource fails here with ClassCastException;
            // null passes through.
            0 -> return mapper.invoke(o) as SingleSource<Any?>?
            else -> return mapper.invoke(o) as SingleSource<Any?>?
        }
    }
}
