/*
 * A singleton no-argument function returning ChatUpdater.current() on each call.
 */
package unnamed

object CurrentSupplier : () -> Any? {
    override fun invoke(): Any? {
        return ChatUpdater.current()
    }
}
