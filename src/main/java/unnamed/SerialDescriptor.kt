/*
 * Describes a serializable type's shape through its serial name, its kind and indexed elements
 * with names, descriptors, annotations and optionality; inline and nullable default to false and
 * annotations to empty.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialKind

interface SerialDescriptor {
    val isInline: Boolean
        get() = false
    val isNullable: Boolean
        get() = false
    fun getElementAnnotations(index: Int): List<Annotation>
    fun getElementDescriptor(index: Int): SerialDescriptor
    fun getElementIndex(name: String): Int
    fun getElementName(index: Int): String
    val annotations: List<Annotation>
        get() = emptyList()
    val elementsCount: Int
    val kind: SerialKind
    val serialName: String
    fun isElementOptional(index: Int): Boolean
}
