/*
 * Each instance owns an analytics client and an event dispatcher; the companion holds a shared
 * lock and a map of instances keyed by name.
 */
package unnamed

class SharedStore {

    companion object {
        val lock = Any()
        val instances: MutableMap<String, SharedStore> = mutableMapOf()
    }

    val cache: AnalyticsClient = AnalyticsClientImpl()
    val store: EventDispatcher = BufferedEventDispatcher()
}
