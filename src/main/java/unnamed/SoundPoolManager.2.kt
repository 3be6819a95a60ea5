package unnamed

import android.media.SoundPool
import java.util.Collections
import java.util.LinkedHashMap

class SoundPoolManager(val soundPool: SoundPool) {
    /**
     * Each single map call is synchronized. Iterating these maps still needs a lock on the map
     * itself.
     */
    val players: MutableMap<Int, SoundPoolPlayer> = Collections.synchronizedMap(LinkedHashMap<Int, SoundPoolPlayer>())
    val playersBySource: MutableMap<UrlSource, List<SoundPoolPlayer>> = Collections.synchronizedMap(LinkedHashMap<UrlSource, List<SoundPoolPlayer>>())
}
