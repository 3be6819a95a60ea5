/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each accepted value on unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConsumerCallbackAdapter(private val callback: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(result: Any?) {
        callback(result)
    }
}
