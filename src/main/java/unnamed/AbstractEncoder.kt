/*
 * Implements field-level writes, each given a descriptor and an element index, by delegating to
 * the abstract primitive encode methods, so subclasses only supply those primitives. Every element
 * writer first calls shouldEncodeElement and then encodes the value. Char fields and nested fields
 * cast this to StreamingEncoder, so a subclass that is not one throws ClassCastException when they
 * are reached.
 */
package unnamed

abstract class AbstractEncoder : Encoder, FieldWriter {

    abstract override fun encodeBoolean(value: Boolean)

    abstract override fun encodeByte(value: Byte)

    abstract override fun encodeDouble(value: Double)

    abstract override fun encodeFloat(value: Float)

    abstract override fun encodeInt(value: Int)

    abstract override fun encodeLong(value: Long)

    abstract override fun <T> encodeSerializableValue(
        serializer: MessageSerializer<T>,
        obj: T
    )

    abstract override fun encodeShort(value: Short)

    abstract override fun encodeString(str: String)

    /**
     * No-op by default; subclasses that need closing work override it.
     */
    override fun end() {}

    // The result is not consulted by the element writers below; the value is always encoded.
    abstract fun shouldEncodeElement(
        descriptor: SerialDescriptorApi,
        i: Int
    ): Boolean

    override fun writeBoolean(
            descriptor: SerialDescriptorApi,
            i: Int,
            z: Boolean
    ) {
        shouldEncodeElement(descriptor, i)
        encodeBoolean(z)
    }

    override fun writeByte(
            descriptor: SerialDescriptorApi,
            i: Int,
            b: Byte
    ) {
        shouldEncodeElement(descriptor, i)
        encodeByte(b)
    }

    override fun writeChar(
            descriptor: SerialDescriptorApi,
            i: Int,
            c: Char
    ) {
        // A char is written as a one-character string through StreamingEncoder, so 'a' is encoded
        // as "a".
        shouldEncodeElement(descriptor, i)
        (this as StreamingEncoder).encodeString(c.toString())
    }

    override fun writeDouble(
            descriptor: SerialDescriptorApi,
            i: Int,
            d: Double
    ) {
        shouldEncodeElement(descriptor, i)
        encodeDouble(d)
    }

    override fun writeFloat(
            descriptor: SerialDescriptorApi,
            i: Int,
            f: Float
    ) {
        shouldEncodeElement(descriptor, i)
        encodeFloat(f)
    }

    override fun writeInt32(
            descriptor: SerialDescriptorApi,
            i: Int,
            i2: Int
    ) {
        shouldEncodeElement(descriptor, i)
        encodeInt(i2)
    }

    override fun writeInt64(
            descriptor: SerialDescriptorApi,
            i: Int,
            j: Long
    ) {
        shouldEncodeElement(descriptor, i)
        encodeLong(j)
    }

    override fun writeShort(
            descriptor: SerialDescriptorApi,
            i: Int,
            v: Short
    ) {
        shouldEncodeElement(descriptor, i)
        encodeShort(v)
    }

    override fun writeString(
            descriptor: SerialDescriptorApi,
            i: Int,
            value: String
    ) {
        shouldEncodeElement(descriptor, i)
        encodeString(value)
    }

    override fun beginField(
            descriptor: SerialDescriptorApi,
            i: Int
    ): FieldWriter {
        // The element index is ignored; nested writes go to whatever child encoder beginChild
        // returns for the descriptor.
        return (this as StreamingEncoder).beginChild(descriptor)
    }

    override fun <T> writeMessage(
            descriptor: SerialDescriptorApi,
            i: Int,
            serializer: MessageSerializer<T>,
            obj: T
    ) {
        shouldEncodeElement(descriptor, i)
        encodeSerializableValue(serializer, obj)
    }

    companion object {
        @JvmStatic
        fun compareLongs(
            j: Long,
            j2: Long
        ): Int {
            // Returns only -1, 0 or 1: compareLongs(3, 5) is -1, compareLongs(5, 5) is 0 and
            // compareLongs(7, 5) is 1. Comparing directly avoids the overflow that subtracting two
            // longs could cause.
            if(j < j2) {
                return -1
            }
            if(j == j2) {
                return 0
            }
            return 1
        }
    }
}
