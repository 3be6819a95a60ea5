/*
 * Holds app-wide settings in one lazily created, process-wide instance. getInstance builds it on
 * first access under a shared lock, so concurrent first calls still get the same object. The
 * fields themselves are plain mutable maps, sets and nullable values with no locking of their own.
 */
package unnamed

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class AppSettings private constructor() : Any() {

    var region: String? = null

    var stringCache = HashMap<String, String>()

    var keys: MutableSet<String> = LinkedHashSet()

    var location: GeoLocation? = null

    var intCache = HashMap<String, Int>()

    var flagsA = LinkedHashMap<String, Boolean>()

    var flagsB = LinkedHashMap<String, Boolean>()

    var flagsC = LinkedHashMap<String, Boolean>()

    companion object {

        private val lock = Any()

        private var instance: AppSettings? = null

        val getInstance: AppSettings
            get() {
                synchronized(lock) {
                    var settings = instance
                    if (settings == null) {
                        settings = AppSettings()
                        instance = settings
                    }
                    return settings
                }
            }

    }

}
