/*
 * A no-argument function object that returns whatever Accessor.create() yields, typed as nullable
 * Any.
 */
package unnamed

object NullableAccessor : () -> Any? {
    override fun invoke(): Any? {
        return Accessor.create()
    }
}
