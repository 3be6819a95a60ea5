/*
 * Serializes HashMap values by supplying HashMap-specific hooks to the map-like base serializer.
 * Decoding fills a fresh HashMap that is returned as is, and encoding walks the map's entries.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.MapLikeSerializer

import kotlin.PublishedApi

/**
 * A class that handles HashMap<K, V> serialization
 */
@PublishedApi
@Suppress("DIFFERENT_NAMES_FOR_THE_SAME_PARAMETER_IN_SUPERTYPE")
internal class HashMapSerializer<K : Any, V : Any?>(kSerializer: KSerializer<K>, vSerializer: KSerializer<V>) :
    MapLikeSerializer<K, V, HashMap<K, V>, HashMap<K, V>>(kSerializer, vSerializer) {
    override val descriptor: SerialDescriptor = HashMapDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun builder(): HashMap<K, V> = HashMap()
    override fun HashMap<K, V>.builderSize(): Int = 2 * size
    override fun HashMap<K, V>.toResult(): HashMap<K, V> = this
    /**
     * No capacity is reserved before entries are inserted.
     */
    override fun HashMap<K, V>.checkCapacity(size: Int) {}

    /**
     * A map that is already a HashMap is reused as the builder, and any other Map is copied into a
     * new HashMap.
     */
    override fun Map<K, V>.toBuilder(): HashMap<K, V> = this as? HashMap<K, V> ?: HashMap(this)
    override fun Map<K, V>.collectionSize(): Int = size
    override fun Map<K, V>.entriesIterator(): Iterator<Map.Entry<K, V>> = this.iterator()
}
