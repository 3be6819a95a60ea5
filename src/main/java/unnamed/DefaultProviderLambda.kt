/*
 * Returns DataModule.instance.value.create(), evaluated anew on each invoke.
 */
package unnamed

object DefaultProviderLambda : () -> Any? {
    override fun invoke(): Any? = DataModule.instance.value.create()
}
