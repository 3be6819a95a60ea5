/*
 * Describes a serializable class from the element lists a ClassSerialDescriptorBuilder collected,
 * copying them into arrays in init so index lookups are direct and a name-to-index map answers
 * getElementIndex. Two descriptors are equal when their serial names, type parameter descriptors,
 * element counts and each element's serial name and kind match; element names, annotations and
 * optionality are not compared. The hash code is computed lazily once and cached.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

internal class SerialClassDescriptor(
    override val serialName: String,
    override val kind: SealedBase,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor, StringSetProvider {
    override val annotations: List<Annotation> = builder.annotations
    override val keys: Set<String>
    private val elementNames: Array<String>
    private val elementDescriptors: Array<SerialDescriptor>
    private val elementAnnotations: Array<List<Annotation>>

    private val elementOptional: BooleanArray
    private val elementIndices: Map<String, Int>
    private val typeParameterDescriptors: Array<SerialDescriptor>
    /**
     * Computed on the first hashCode call from this descriptor and its type parameters, then
     * reused for every later call.
     */
    private val hashCodeValue by lazy { SerialDescriptorHash.compute(this, typeParameterDescriptors) }
    override fun getElementIndex(name: String): Int {
        // -3 marks a name that is not an element of this descriptor
        return elementIndices.getOrElse(name) { -3 }
    }

    /**
     * Indexes are not range-checked here; an index outside the arrays throws from the array
     * access, as in the getters below.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elementDescriptors[index]
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        return elementAnnotations[index]
    }

    override fun getElementName(index: Int): String {
        return elementNames[index]
    }

    override fun isElementOptional(index: Int): Boolean {
        return elementOptional[index]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is SerialClassDescriptor) return false;
        if (serialName != other.serialName) return false;
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false;
        if (elementsCount != other.elementsCount) return false;
        for (i in 0 until elementsCount) {
            if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) return false;
            if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false;
        };
        return true;
    }

    override fun hashCode(): Int {
        return hashCodeValue;
    }

    override fun toString(): String {
        // Example: serial name Point with elements x and y whose descriptors are named kotlin.Int
        // gives "Point(x: kotlin.Int, y: kotlin.Int)".
        return (0 until elementsCount).joinToString(", ", "$serialName(", ")") { i -> "${getElementName(i)}: ${getElementDescriptor(i).serialName}" }
    }

    init {
        val namesHashSet = builder.elementNames.toHashSet();
        keys = namesHashSet;
        elementNames = builder.elementNames.toTypedArray();
        elementDescriptors = builder.elementDescriptors.toDescriptorArray();
        elementAnnotations = builder.elementAnnotations.toTypedArray();
        elementOptional = builder.elementOptional.toBooleanArray();
        // If a name appears twice, toMap keeps its later index, while keys, being a set, holds it
        // once.
        elementIndices = elementNames.withIndex().map {
            Pair(it.value, it.index)
        }.toMap();
        typeParameterDescriptors = typeParameters.toDescriptorArray();
    }
}
