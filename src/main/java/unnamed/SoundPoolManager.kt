/*
 * Keeps one SoundPool per distinct AudioAttributes, each wrapped with maps of its players, and
 * attaches a load-complete listener that receives both this manager and that wrapper.
 */
package unnamed

import android.media.AudioAttributes
import android.media.SoundPool
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap

public class SoundPoolManager(logger: AudioPlugin) {
   @JvmField
   public val logger: AudioPlugin
   @JvmField
   public val pools: HashMap<AudioAttributes, SoundPoolWrapper>

   init {
      this.logger = logger;
      this.pools = HashMap();
   }

   public fun createPool(maxStreams: Int, audioContext: AudioContextAndroid) {
      val attrs: AudioAttributes = audioContext.toAudioAttributes();
      // Equal attributes reuse the existing pool, so a later call with a different maxStreams has
      // no effect.
      if (!this.pools.containsKey(attrs)) {
         val soundPool: SoundPool = SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(maxStreams).build();
         this.logger.log("Create SoundPool with $attrs");
         val pool: SoundPoolWrapper = SoundPoolWrapper(soundPool);
         soundPool.setOnLoadCompleteListener(PoolLoadListener(this, pool));
         this.pools.put(attrs, pool);
      }
   }
}

/**
 * One pool of [SoundPoolManager] (this stood as a second SoundPoolManager built on a SoundPool):
 * the SoundPool and its players.
 */
class SoundPoolWrapper(val soundPool: SoundPool) {
    /**
     * Synchronized LinkedHashMaps: single calls are locked, iteration needs manual synchronization
     * on the map, and order follows insertion.
     */
    val players: MutableMap<Int, SoundPoolPlayer> = Collections.synchronizedMap(LinkedHashMap<Int, SoundPoolPlayer>())
    val playersBySource: MutableMap<UrlSource, List<SoundPoolPlayer>> = Collections.synchronizedMap(LinkedHashMap<UrlSource, List<SoundPoolPlayer>>())
}
