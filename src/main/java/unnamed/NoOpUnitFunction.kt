/*
 * A descriptor-builder block that adds nothing, for callers that need a builder lambda without
 * elements.
 */
package unnamed

object NoOpUnitFunction : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {}
}
