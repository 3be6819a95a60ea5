/*
 * Collection descriptor over the given element descriptor, reporting the serial name
 * kotlin.collections.ArrayList.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class ArrayListDescriptor(elementDesc: SerialDescriptor) : CollectionSerializer2(elementDesc) {
    override val serialName: String = "kotlin.collections.ArrayList"
}
