/*
 * Describes a primitive serial type by its name and kind. It reports zero elements, and each of
 * the five element accessors throws IllegalStateException because there is no index to resolve.
 * The annotations, inline and nullable values come from the SerialDescriptor defaults.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveKind

class PrimitiveDescriptor(override val serialName: String, override val kind: PrimitiveKind) :
    SerialDescriptor {
    override fun toString() = "PrimitiveDescriptor($serialName)"

    /**
     * Returning Nothing lets every element accessor use this call as its expression body, whatever
     * its declared return type.
     */
    fun throwNoElements(): Nothing {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    override val elementsCount: Int
        get() {
            return 0
        }

    override fun getElementIndex(name: String): Int = throwNoElements()

    override fun getElementDescriptor(index: Int): SerialDescriptor = throwNoElements()

    override fun getElementName(index: Int): String = throwNoElements()

    override fun getElementAnnotations(index: Int): List<Annotation> = throwNoElements()

    override fun isElementOptional(index: Int): Boolean = throwNoElements()

    override val annotations: List<Annotation>
        get() {
            return super.annotations
        }

    override val isInline: Boolean
        get() {
            return super.isInline
        }

    override val isNullable: Boolean
        get() {
            return super.isNullable
        }
}
