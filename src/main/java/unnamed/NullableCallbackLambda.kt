/*
 * Invoking it runs the wrapped callback, or does nothing when that callback is null.
 */
package unnamed

class NullableCallbackLambda(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
