package unnamed

import kotlinx.serialization.encoding.CompositeDecoder

/**
 * An abstract serializer for collection types.
 *
 * [Element] is the element type of the collection.
 * [Collection] is the type of the collection.
 * [Builder] builder type for the collection
 */
sealed class CollectionSerializer<Element, Collection, Builder> : ElementSerializer<Collection> {
    /**
     * builderSize is used as the base offset for the decoded element indices.
     */
    abstract fun builderSize(builder: Builder): Int
    abstract fun Builder.toResult(): Collection
    abstract fun toBuilder(collection: Collection): Builder
    abstract fun elementIterator(collection: Collection): Iterator<Element>
    abstract fun collectionSize(collection: Collection): Int
    abstract fun initBuilder(builder: Builder, size: Int)
    abstract fun decodeAll(decoder: CompositeDecoder, builder: Builder, start: Int, size: Int)
    abstract fun decodeElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean)

    override fun deserialize(decoder: Decoder): Collection {
        // Plain deserialization has no previous collection to pass.
        return decodeInto(decoder, null)
    }

    // A fresh builder is always used; the previous collection is not read
    fun decodeInto(decoder: Decoder, previous: Collection?): Collection {
        val builder = createBuilder()
        // Decoded indices are shifted by this, so a builder that already holds elements is
        // appended to rather than overwritten.
        val startIndex = builderSize(builder)
        val dec = decoder.beginStructure(descriptor)
        // In sequential mode the size is known in advance, so the builder is sized once and the
        // elements are read in order.
        if (dec.decodeSequentially()) {
            val size = dec.decodeCollectionSize(descriptor)
            initBuilder(builder, size)
            decodeAll(dec, builder, startIndex, size)
        } else {
            while (true) {
                val index = dec.decodeElementIndex(descriptor)
                // -1 marks the end of the elements
                if (index == -1) {
                    break
                }
                decodeElement(dec, startIndex + index, builder, true)
            }
        }
        // The structure must be ended before the result is built.
        dec.endStructure(descriptor)
        return builder.toResult()
    }

    abstract fun createBuilder(): Builder
}
