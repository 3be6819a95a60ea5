/*
 * Each call returns a new holder wrapping an empty list.
 */
package unnamed

object EmptyListSupplier : () -> StepChain.StepChainHolder<Any> {
  override fun invoke(): StepChain.StepChainHolder<Any> = StepChain.StepChainHolder(emptyList())
}
