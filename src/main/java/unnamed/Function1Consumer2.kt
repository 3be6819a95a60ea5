/*
 * Adapts a Kotlin function to an RxJava Consumer and discards whatever the function returns.
 */
package unnamed

import io.reactivex.functions.Consumer

class Function1Consumer2(private val function1: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function1(t)
    }
}
