/*
 * Singleton factory function that returns a new InstanceHolder on every invocation.
 */
package unnamed

object ObjectFactoryLambda : Function0<Any> {
    override fun invoke(): Any {
        return InstanceHolder()
    }
}
