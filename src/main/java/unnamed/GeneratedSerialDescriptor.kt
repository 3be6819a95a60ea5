/*
 * Class-kind serial descriptor whose element names and optional flags are filled in by sequential
 * addElement calls. Element descriptors and type parameter descriptors come lazily from the
 * generated serializer. The name-to-index map behind getElementIndex and getKeys is built only
 * when the last of the elementsCount elements is added, so lookups by name find nothing until
 * then. Equality and the cached hash both depend on the type parameter descriptors.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal open class GeneratedSerialDescriptor(override val serialName: String,
                                              private val generatedSerializer: TypedSerializer<*>?,
                                              final override val elementsCount: Int) : SerialDescriptor, StringSetProvider {
    /**
     * Index of the last added element; -1 means none yet, so the first addElement call writes
     * index 0.
     */
    private var position = -1
    private val elementNames: Array<String> = Array(elementsCount) { "[UNINITIALIZED]" }
    private val elementAnnotations: Array<List<Annotation>?> = arrayOfNulls(elementsCount)
    private val elementOptional: BooleanArray = BooleanArray(elementsCount)
    private var elementIndices: Map<String, Int> = emptyMap()

    private val childSerializers: Array<ElementSerializer<*>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        generatedSerializer?.childSerializers() ?: emptySerializerArray
    }

    val typeParameterDescriptors: Array<SerialDescriptor> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        generatedSerializer?.typeParametersSerializers()?.map { it.descriptor }.compactArray()
    }

    /**
     * Computed on the first hashCode call and reused afterwards.
     */
    private val hashCodeCache: Int by lazy(LazyThreadSafetyMode.PUBLICATION) {
        SerialDescriptorDefaults.computeHashCode(this, typeParameterDescriptors)
    }

    override fun getKeys(): Set<String> = elementIndices.keys

    override val isNullable: Boolean
        get() {
            super.isNullable
            return false
        }

    override val annotations: List<Annotation>
        get() = emptyList()

    override val kind: DescriptorKind
        get() = StructureDescriptorKind.ClassKind

    override val isInline: Boolean
        get() {
            super.isInline
            return false
        }

    /**
     * Returns -3 for any name absent from the map, which includes every name before the last
     * addElement call.
     */
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    override fun getElementDescriptor(index: Int): SerialDescriptor = childSerializers[index].descriptor

    override fun getElementName(index: Int): String = elementNames[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index].orEmpty()

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    /**
     * Call at most elementsCount times, in element order; the number of earlier calls decides each
     * name's index.
     */
    fun addElement(name: String, isOptional: Boolean) {
        val index = ++position
        elementNames[index] = name
        elementOptional[index] = isOptional
        elementAnnotations[index] = null

        // Build the name-to-index map once the last element has been added
        if (index == elementsCount - 1) {
            // With duplicate names the later index wins, since entries are put in index order; for
            // example, names a, b, a map a to 2.
            elementIndices = HashMap<String, Int>().apply {
                elementNames.forEachIndexed { i, elementName ->
                    put(elementName, i)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // Elements are matched only by their descriptors' serialName and kind, not by element
        // names or optional flags.
        return (0 until elementsCount).all { getElementDescriptor(it).serialName == other.getElementDescriptor(it).serialName && getElementDescriptor(it).kind == other.getElementDescriptor(it).kind }
    }

    override fun hashCode(): Int = hashCodeCache

    /**
     * For serialName P with elements x and y whose descriptors are named S, this gives P(x: S, y:
     * S).
     */
    override fun toString(): String = (0 until elementsCount).joinToString(", ", "$serialName(", ")") { i -> "${elementNames[i]}: ${getElementDescriptor(i).serialName}" }
}
