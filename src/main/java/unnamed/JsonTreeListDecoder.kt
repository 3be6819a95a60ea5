package unnamed

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class JsonTreeListDecoder(
    json: JsonConfig,
    val array: JsonArray
) : JsonTreeDecoder(json, array, null) {

    val size: Int = array.size
    var currentIndex = -1

    /**
     * Tags are decimal array indices, produced by indexToTag below.
     */
    override fun elementAt(tag: String): JsonElement = array[tag.toInt()]

    override fun indexToTag(desc: SerialDescriptorApi, index: Int): String = index.toString()

    override fun currentElement(): JsonElement = array

    override fun decodeElementIndex(descriptor: SerialDescriptorApi): Int {
        // Starts from -1, so the first call yields 0. An empty array returns DECODE_DONE
        // immediately.
        if (currentIndex < size - 1) return ++currentIndex
        return CompositeDecoder.DECODE_DONE
    }

}
