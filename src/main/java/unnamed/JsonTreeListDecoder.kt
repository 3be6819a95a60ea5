/*
 * Decodes a JsonArray as a list by treating each index as a string tag. indexToTag and elementAt
 * convert between index and tag.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.JsonTreeDecoder

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class JsonTreeListDecoder(
    json: Json,
    val array: JsonArray
) : JsonTreeDecoder(json, array, null) {

    val size: Int = array.size
    var currentIndex = -1

    override fun elementAt(tag: String): JsonElement = array[tag.toInt()]

    override fun indexToTag(desc: SerialDescriptor, index: Int): String = index.toString()

    override fun currentElement(): JsonElement = array

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // currentIndex starts at -1, so a 3-element array yields 0, 1, 2 and then DECODE_DONE, and
        // an empty array finishes at once.
        if (currentIndex < size - 1) return ++currentIndex
        return CompositeDecoder.DECODE_DONE
    }

}
