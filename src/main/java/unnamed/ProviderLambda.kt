/*
 * A no-argument function returning ConfigProvider.provide for the owner's application on each
 * call.
 */
package unnamed

class ProviderLambda(val owner: SalesIQMessageManager) : () -> Any? {
    override fun invoke(): Any? {
        return ConfigProvider.provide(owner.application)
    }
}
