/*
 * Base class for collection serializers that decode elements one index at a time into a mutable
 * Builder and encode a Collection by walking an iterator. Subclasses supply the descriptor, the
 * element insertion into Builder, and the size and iterator of a finished Collection.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal abstract class CollectionSerializer3<Element : Any?, Collection : Any, Builder : Any>(
    private val elementSerializer: ElementSerializer<Element>
) : CollectionSerializer<Element, Collection, Builder>() {
    public abstract override val descriptor: SerialDescriptor

    public final override fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int) {
        // A negative size means the element count is unknown, and this bulk path cannot handle
        // that.
        require(size >= 0) { "Size must be known in advance when using READ_ALL" }
        // Indices run from startIndex to startIndex + size - 1. For example, startIndex 2 and size
        // 3 read indices 2, 3 and 4.
        for (index in 0..<size) {
            readElement(decoder, startIndex + index, builder, checkIndex = false)
        }
    }

    public override fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean) {
        val element = decoder.decodeValue(descriptor, index, elementSerializer)
        insertElement(builder, index, element)
    }

    /**
     * Places a decoded element into builder at its position index.
     */
    protected abstract fun insertElement(builder: Builder, index: Int, element: Element)

    public override fun serialize(encoder: Encoder, value: Collection) {
        val size = collectionSize(value)
        val encoder2 = encoder.beginCollection(descriptor, size)
        val iterator = elementIterator(value)
        // next() is called exactly size times, so the iterator must yield at least collectionSize
        // elements.
        for (index in 0..<size) {
            encoder2.writeMessage(descriptor, index, elementSerializer, iterator.next())
        }
        // Ends the collection only after every element has been written.
        encoder2.flush(descriptor)
    }
}
