/*
 * Each invocation wraps a new, empty HashMap with CollectionUtils.wrap.
 */
package unnamed

object EmptyMapSupplier : Function0<Any?> {
    override fun invoke(): Any? {
        return CollectionUtils.wrap(HashMap<Any, Any>())
    }
}
