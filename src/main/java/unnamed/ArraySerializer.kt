/*
 * Describes arrays as list-like structures of the given element descriptor, under the serial name
 * kotlin.Array.
 */
package unnamed

import kotlinx.serialization.internal.ListLikeDescriptor

class ArraySerializer(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {

    override val serialName: String = "kotlin.Array"
}
