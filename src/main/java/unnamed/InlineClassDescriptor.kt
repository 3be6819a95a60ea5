/*
 * Serial descriptor for an inline class, built as a generated descriptor with one element and
 * always reporting isInline. Equality requires the same serial name, matching type parameter
 * descriptors, and the same element serial names and kinds at each index. hashCode is the parent's
 * hash times 31.
 */
package unnamed

import kotlin.PublishedApi

@PublishedApi
internal class InlineClassDescriptor(name: String, generatedSerializer: TypedSerializer<*>) :
    GeneratedSerialDescriptor(name, generatedSerializer, 1) {

    override val isInline: Boolean get() = inlineFlag
    private val inlineFlag: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineClassDescriptor) return false

        if (serialName != other.serialName) return false
        if (!other.inlineFlag || !typeParameterDescriptors.contentEquals(other.typeParameterDescriptors))
            return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = super.hashCode() * 31
}
