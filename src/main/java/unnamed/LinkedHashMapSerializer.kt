/*
 * Plugs LinkedHashMap into the generic map serializer, so decoded maps keep insertion order.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

import kotlin.PublishedApi

@PublishedApi
internal class LinkedHashMapSerializer<K, V>(
    kSerializer: ElementSerializer<K>,
    vSerializer: ElementSerializer<V>
) : AbstractMapSerializer<K, V, LinkedHashMap<K, V>>(kSerializer, vSerializer) {

    override val descriptor: SerialDescriptor? = MapDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun createBuilder(): LinkedHashMap<K, V> = LinkedHashMap()

    /**
     * Counts keys and values separately, so a map of 3 entries gives 6.
     */
    override fun sizeOf(builder: LinkedHashMap<K, V>?): Int = 2 * builder!!.size

    override fun toSerializable(builder: LinkedHashMap<K, V>?): LinkedHashMap<K, V>? = builder

    override fun prepareTarget(builder: LinkedHashMap<K, V>?, n: Int) {}

    override fun iterate(data: Any): Iterator<Map.Entry<Any, Any>?>? = (data as Map<Any, Any>).entries.iterator()

    override fun size(data: Any): Int = (data as Map<Any, Any?>).size

    /**
     * A LinkedHashMap is used as is; any other map is copied into a new one in its iteration
     * order.
     */
    override fun toMutable(data: Any): LinkedHashMap<K, V>? = data as? LinkedHashMap<K, V> ?: LinkedHashMap(data as Map<K, V>)
}
