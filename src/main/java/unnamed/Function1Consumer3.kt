/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer and discards the function's result.
 */
package unnamed

import io.reactivex.functions.Consumer

class Function1Consumer3(val function: Function1<Any?, Any?>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
