/*
 * Wraps a Kotlin lambda as an RxJava Function, casting its result to ObservableSource when
 * functionType is 0 and to SingleSource otherwise.
 */
package unnamed

import io.reactivex.ObservableSource
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class RxFunctionAdapter<T : Any, R : Any>(val function: (T) -> R, val functionType: Int) : Function<T, R> {

    override fun apply(t: T): R = when (functionType) {
        0 -> function(t) as ObservableSource<*>
        else -> function(t) as SingleSource<*>
    } as R
}
