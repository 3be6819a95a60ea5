/*
 * Each invocation returns whatever DefaultInstanceHolder.create() produces, as a no-argument
 * function.
 */
package unnamed

internal object DefaultInstanceLambda : () -> Any? {
    override fun invoke(): Any? {
        return DefaultInstanceHolder.create()
    }
}
