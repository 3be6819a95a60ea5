package unnamed

import io.reactivex.functions.Consumer

/**
 * A [Consumer] that forwards each item to a Kotlin function.
 */
class Function1Consumer(val function: Function1<Any?, Unit>) : Consumer<Any?> {
    /**
     * Exceptions thrown by the function propagate to the caller of accept.
     */
    override fun accept(it: Any?) {
        function.invoke(it)
    }
}
