package unnamed

@PublishedApi
internal object LongSerializer : ElementSerializer<Long> {
    /**
     * Describes the value as the primitive LONG kind under the name "kotlin.Long".
     */
    override val descriptor: SerialDescriptorApi = PrimitiveDescriptor("kotlin.Long", PrimitiveKind.LONG)
    override fun deserialize(decoder: Decoder): Long = decoder.decodeLong()
    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeLong(value)
}
