/*
 * Predicate over map entries that is true only when the entry's key equals the given key.
 */
package unnamed

class EntryKeyMatcher(private val key: String) : (MutableMap.MutableEntry<String, AudioVisualizerStream>) -> Boolean {
    override fun invoke(entry: MutableMap.MutableEntry<String, AudioVisualizerStream>) = entry.key == key
}
