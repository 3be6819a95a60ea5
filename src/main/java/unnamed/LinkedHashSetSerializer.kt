/*
 * Serializes LinkedHashSet collections through CollectionSerializer2, changing only the reported
 * serial name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class LinkedHashSetSerializer(elementDesc: SerialDescriptor) : CollectionSerializer2(elementDesc, null) {
    public override val serialName: String
        get() = "kotlin.collections.LinkedHashSet"

}
