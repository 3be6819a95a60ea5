/*
 * Serializes a Map.Entry as a structure named kotlin.collections.Map.Entry with the elements "key"
 * and "value", each using the descriptor of its given serializer. The overrides a() and b() return
 * an entry's key and value, and c() rebuilds an entry as a MapEntry.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class MapEntrySerializer<K, V> (
  keySerializer: KSerializer<K>,
  valueSerializer: KSerializer<V>,
  ) : z73<K, V, Map.Entry<K, V>>(keySerializer, valueSerializer) {

  override fun Map.Entry<K, V>.a(): K = key

  override fun Map.Entry<K, V>.b(): V = value

  override fun c(key: K, value: V): Map.Entry<K, V>  { return MapEntry(key, value) }

  override val descriptor: SerialDescriptor = ze5.b("kotlin.collections.Map.Entry", ts5.c) {
    a("key", keySerializer.descriptor)
    a("value", valueSerializer.descriptor)
  }


  internal class MapEntry<K, V>(
    override val key: K,
    override val value: V
  ) : Map.Entry<K, V> {

    /**
     * Equality holds only against another MapEntry, not against other Map.Entry implementations
     * with the same key and value.
     */
    override fun equals(other: Any?): Boolean  {
      if (this === other) return true
      if (other !is MapEntry<*, *>) return false

      if (key != other.key) return false
      if (value != other.value) return false

      return true
    }
    /**
     * A null key or value hashes to 0; for example, key hash 1 and value hash 2 give 31 * 1 + 2 =
     * 33.
     */
    override fun hashCode(): Int  {
      var result = key.hashCode()
      result = 31 * result + value.hashCode()
      return result
    }
    override fun toString(): String { return "MapEntry(key=$key, value=$value)" }
  }
}
