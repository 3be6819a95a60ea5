/*
 * Builds a descriptor with two elements: a string "type" and a "value" descriptor named
 * kotlinx.serialization.Sealed<...>, whose contents come from SealedSerializerProvider over the
 * given serializers.
 */
package unnamed

internal class SealedDescriptorBuilder(private val serializer: xb5<Any>, private val serializers: Array<KSerializer<Any>>): Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) = builder.run {
        element("type", String.serializer().descriptor)
        element(
            "value",
            buildSerialDescriptor(
                "kotlinx.serialization.Sealed<" + serializer.a.simpleName + '>',
                SerialKind.a,
                builderAction = SealedSerializerProvider(serializers)
            )
        )
        annotations = serializer.b
    }
}
