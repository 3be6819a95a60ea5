/*
 * Wraps a Kotlin function as an RxJava Consumer, passing each accepted item straight to it.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: (Any?) -> Unit, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            else -> function(t)
        }
    }
}
