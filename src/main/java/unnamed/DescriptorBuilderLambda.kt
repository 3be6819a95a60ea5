/*
 * Adds one element per serializer to a class descriptor builder, named by each descriptor's
 * serialName, in array order.
 */
package unnamed

private class DescriptorBuilderLambda(private val serializers: Array<KSerializer<Any>>) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder): Unit = serializers.forEach {
        val desc = it.descriptor
        builder.element(desc.serialName, desc)
    }

}
