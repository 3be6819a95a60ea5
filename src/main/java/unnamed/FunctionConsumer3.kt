/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, which drops the function's result.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer3(val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
