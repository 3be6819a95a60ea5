/*
 * Supplies the CompositeDecoder plumbing for tag-addressed formats. Subclasses provide parse
 * methods for each primitive, getTag to name an element, and decodeSerializableValue for nested
 * values. Indexed element reads resolve their tag directly, while plain decode calls pop the tag
 * pushed by the serializable-element wrappers; skipPop tells the wrapper whether that pop already
 * happened.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

/**
 * Decoder that reads every value by a tag: the tag of an element is pushed onto
 * [tagStack] before the value is decoded and popped when the value is read.
 */
public abstract class TaggedDecoder<Tag> : Decoder, CompositeDecoder {
    @JvmField
    public val tagStack = ArrayList<Tag>()
    /**
     * Set by every popTag and cleared after each serializable element, so the wrapper knows
     * whether the nested decode already consumed its tag.
     */
    @JvmField
    public var skipPop = false

    public fun currentTagOrNull(): Tag? = tagStack.lastOrNull()

    public fun popTag(): Tag {
        // Throws when the stack is empty, since removeAt(-1) is out of range.
        return tagStack.removeAt(tagStack.lastIndex).also { skipPop = true }
    }

    abstract override fun decodeNotNullMark(): Boolean
    /**
     * Used after decodeNotNullMark returns false; that tag is then popped by the wrapper, not
     * here.
     */
    final override fun decodeNull(): Nothing? = null
    /**
     * Each plain primitive read consumes the tag of the current element, so calling one with an
     * empty stack throws.
     */
    public final override fun decodeBoolean(): Boolean = parseBoolean(popTag())
    public final override fun decodeByte(): Byte = parseByte(popTag())
    public final override fun decodeShort(): Short = parseShort(popTag())

    public final override fun decodeChar(): Char = parseChar(popTag())

    public final override fun decodeInt(): Int = parseInt(popTag())
    public final override fun decodeLong(): Long = parseLong(popTag())

    public final override fun decodeFloat(): Float = parseFloat(popTag())

    public final override fun decodeDouble(): Double = parseDouble(popTag())

    public final override fun decodeString(): String {
        return parseString(popTag())
    }


    public abstract fun parseBoolean(tag: Tag): Boolean
    public abstract fun parseByte(tag: Tag): Byte
    public abstract fun parseShort(tag: Tag): Short
    public abstract fun parseInt(tag: Tag): Int
    public abstract fun parseLong(tag: Tag): Long
    public abstract fun parseFloat(tag: Tag): Float
    public abstract fun parseDouble(tag: Tag): Double
    public abstract fun parseChar(tag: Tag): Char
    public abstract fun parseString(tag: Tag): String
    public abstract fun parseEnum(tag: Tag, enumDescriptor: SerialDescriptor): Int

    public abstract fun getTag(descriptor: SerialDescriptor, index: Int): Tag

    abstract override fun <T> decodeSerializableValue(deserializer: ValueSerializer<T>): T

    public abstract fun inlineDecoderFor(tag: Tag, inlineDescriptor: SerialDescriptor): Decoder

    /**
     * False makes callers ask for element indexes one at a time instead of reading all of them in
     * order.
     */
    override fun decodeSequentially(): Boolean = false

    final override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = parseEnum(popTag(), enumDescriptor)

    /**
     * -1 reports the size as unknown, so callers read elements until decodeElementIndex says the
     * structure is done.
     */
    override fun decodeCollectionSize(descriptor: SerialDescriptor): Int = -1

    /**
     * Indexed element reads never touch tagStack; the tag comes straight from getTag.
     */
    final override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean =
        parseBoolean(getTag(descriptor, index))

    final override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte =
        parseByte(getTag(descriptor, index))

    final override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short =
        parseShort(getTag(descriptor, index))

    final override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int =
        parseInt(getTag(descriptor, index))

    final override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long =
        parseLong(getTag(descriptor, index))

    final override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float =
        parseFloat(getTag(descriptor, index))

    final override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double =
        parseDouble(getTag(descriptor, index))

    final override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char =
        parseChar(getTag(descriptor, index))

    final override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String =
        parseString(getTag(descriptor, index))

    /**
     * Pops the tag and hands it to the inline decoder, which also sets skipPop so the wrapper will
     * not pop again.
     */
    final override fun decodeInline(inlineDescriptor: SerialDescriptor): Decoder =
        inlineDecoderFor(popTag(), inlineDescriptor)

    final override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: ValueSerializer<T>,
        previousValue: T?
    ): T {
        // E.g. for element 2, its tag is pushed here; a primitive read inside pops it and sets
        // skipPop, so the pop below is skipped, while a value that never calls popTag leaves the
        // tag for that pop.
        tagStack.add(getTag(descriptor, index))
        return decodeSerializableValue(deserializer).also {
            // drop the tag if decoding the value did not pop it
            if (!skipPop) {
                popTag()
            }
            // Reset so the next element starts from false.
            skipPop = false
        }
    }

    final override fun <T> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: ValueSerializer<T>,
        previousValue: T?
    ): T? {
        tagStack.add(getTag(descriptor, index))
        // A false mark decodes nothing and pops nothing, so the wrapper below removes the tag.
        val result = decodeNotNullMark()
        return (if (result) decodeSerializableValue(deserializer) else decodeNull()).also {
            // drop the tag if decoding the value did not pop it
            if (!skipPop) {
                popTag()
            }
            skipPop = false
        }
    }
}
