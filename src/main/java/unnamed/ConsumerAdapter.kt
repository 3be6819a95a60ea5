/*
 * Wraps a Kotlin lambda as an RxJava Consumer, forwarding each accepted value to it.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(val function: (t: T) -> Unit): Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
