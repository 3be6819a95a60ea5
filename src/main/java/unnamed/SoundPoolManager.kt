package unnamed

import android.media.AudioAttributes
import android.media.SoundPool
import java.util.HashMap

public class SoundPoolManager(logger: AudioPlugin) {
   @JvmField
   public val logger: AudioPlugin
   @JvmField
   public val pools: HashMap<AudioAttributes, SoundPoolWrapper>

   init {
      this.logger = logger;
      this.pools = HashMap();
   }

   /**
    * There is one pool per distinct AudioAttributes. A later call with equal attributes keeps the
    * first pool and ignores its maxStreams.
    */
   public fun createPool(maxStreams: Int, audioContext: AudioContextAndroid) {
      val attrs: AudioAttributes = audioContext.toAudioAttributes();
      if (!this.pools.containsKey(attrs)) {
         val soundPool: SoundPool = SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(maxStreams).build();
         this.logger.log("Create SoundPool with $attrs");
         val pool: SoundPoolWrapper = SoundPoolWrapper(soundPool);
         soundPool.setOnLoadCompleteListener(PoolLoadListener(this, pool));
         this.pools.put(attrs, pool);
      }
   }
}
