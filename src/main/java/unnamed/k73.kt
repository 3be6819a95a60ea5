package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class k73(json: y53, value: JsonObject) : i73(json, value) {
    val j = value
    val k: List<String> = value.keys.toList()
    // even numbers describe keys' positions
    val l = k.size * 2
    // current key or value depending on position determined by m: key = 2n, value = 2n+1
    var m = -1

    override fun X(tag: String): JsonElement {
        return if (m % 2 == 0) JsonPrimitive(tag)
        else j.getValue(tag)
    }

    override fun Z(desc: SerialDescriptor, i: Int): String {
        // A key position and its value position map to the same key; for example, 2 and 3 both
        // give k[1].
        val tag = i / 2
        return k[tag]
    }

    override fun c0(): JsonElement {
        return j
    }

    override fun d0_2(): JsonObject {
        return j
    }

    override fun q(descriptor: SerialDescriptor): Int {
        // With two keys, l is 4, so this returns 0, 1, 2, 3 and then -1.
        while (m < l - 1) {
            m++
            return m
        }
        // no more elements to decode
        return -1
    }

    override fun a(descriptor: SerialDescriptor) {
    }
}
