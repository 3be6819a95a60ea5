/*
 * Wraps a Kotlin function as an RxJava Consumer; accept calls the function and lets its exceptions
 * propagate.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer2<T> : Consumer<T> {
   val function : (T) -> Unit
    constructor(function: (T) -> Unit ){
        this.function = function;
    }
    @Throws(Exception::class)
    override fun accept(t: T){
         function.invoke(t)
    }
}
