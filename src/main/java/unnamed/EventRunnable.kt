package unnamed

import android.graphics.SurfaceTexture
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import io.flutter.plugin.common.MethodChannel

/**
 * Reports an exception on a channel result. (An ExoPlayer audio event-dispatcher lambda and a
 * spherical-surface lambda that the shrinker had merged in here as kinds 0 and 1 stay with the
 * served library.)
 */
class EventRunnable(val first: Any?, val second: Any?, val kind: Int) : Runnable {

    override fun run() {
        // Arguments of other types fail with ClassCastException when run.
        val result = first as MethodChannel.Result
        val exception = second as Exception
        // The error code is the exception's canonical class name, which is null for anonymous or
        // local exception classes.
        result.error(exception.javaClass.canonicalName, exception.localizedMessage, null)
    }
}
