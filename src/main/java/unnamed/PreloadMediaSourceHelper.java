/*
 * attachPreload takes a preload control and a preload media source; its body is empty, so calling
 * it has no effect.
 */
package unnamed;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadMediaSourceHelper {
    public static void attachPreload(
        PreloadMediaSource.PreloadControl preloadControl,
        PreloadMediaSource preloadMediaSource
    ) {
    }
}
