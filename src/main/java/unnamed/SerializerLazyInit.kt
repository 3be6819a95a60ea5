/*
 * A function object that, on each call, builds a standard-kind serial descriptor named serialName
 * whose elements come from the type serializer and its type-argument serializers.
 */
package unnamed

class SerializerLazyInit(
    private val serialName: String,
    private val typeSerializer: ParentSerializer<Any>,
    private val typeArgSerializers: Array<ValueSerializer<Any>>
) : () -> Any? {
    override fun invoke(): Any? = SerialDescriptorFactory.build(
        serialName,
        SerialKinds.Standard,
        emptyArray(),
        DescriptorElementsBuilder(typeSerializer, typeArgSerializers)
    )
}
