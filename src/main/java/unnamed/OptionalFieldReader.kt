/*
 * Wraps an ElementTracker for one descriptor and hands it a callback that reports and remembers
 * whether an element is absent.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
class OptionalFieldReader(descriptor: SerialDescriptor) {
    val reader: ElementTracker = ElementTracker(descriptor, ::readIfAbsent)
    var absent: Boolean = false

    /**
     * Treats an element as absent when it is required yet nullable, and keeps the latest answer in
     * absent.
     */
    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        val absent = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        this.absent = absent
        return absent
    }
}
