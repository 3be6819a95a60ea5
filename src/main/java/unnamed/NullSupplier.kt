/*
 * A single shared function object whose every invocation returns null.
 */
package unnamed

object NullSupplier : () -> Any? {
    override fun invoke() = null
}
