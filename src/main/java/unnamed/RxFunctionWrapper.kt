package unnamed

import io.reactivex.CompletableSource
import io.reactivex.functions.Function

// Wrap Kotlin function as RxJava function; kind selects the expected result type
class RxFunctionWrapper(val function: (Any) -> Any?, val kind: Int) : Function<Any, Any?> {
    override fun apply(t: Any): Any? {
        return when (kind) {
            // A result of another type throws ClassCastException; null passes. Any kind other than
            // 1 expects a CompletableSource.
            0 -> function(t) as CompletableSource?
            1 -> function(t) as Map<*, *>?
            else -> function(t) as CompletableSource?
        }
    }
}
