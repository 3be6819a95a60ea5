/*
 * Static register and unregister points for codec buffer-available listeners; both bodies are
 * empty, so calls change no state.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public final class MediaCodecHooks {

    public static void registerListener(MediaCodecAdapter.OnBufferAvailableListener observer) {}

    public static void unregisterListener(MediaCodecAdapter.OnBufferAvailableListener observer) {}
}
