/*
 * Static volume hook for an ExoPlayer Renderer that takes current and target levels; the declared
 * ExoPlaybackException is never thrown.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererVolumes {

    // Default implementation: does nothing.
    public static void setVolume(Renderer renderer, float current, float target) throws ExoPlaybackException {}
}
