/*
 * Runs one of three fixed actions chosen by kind. Kind 0 calls EventDispatcher.j with first and
 * second, and kind 1 calls SphericalGLSurfaceView.a with first and second. Any other kind treats
 * first as a MethodChannel.Result and second as an Exception.
 */
package unnamed

import android.graphics.SurfaceTexture
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import io.flutter.plugin.common.MethodChannel

class EventRunnable(val first: Any?, val second: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                AudioRendererEventListener.EventDispatcher.j(
                    first as AudioRendererEventListener.EventDispatcher,
                    second as DecoderCounters
                )
                return
            }
            1 -> {
                SphericalGLSurfaceView.a(first as SphericalGLSurfaceView, second as SurfaceTexture)
                return
            }
        }
        // Any kind other than 0 or 1 lands here, for example kind 2.
        val result = first as MethodChannel.Result
        val exception = second as Exception
        // The error code is the exception's canonical class name, which is null for anonymous or
        // local exception classes.
        result.error(exception.javaClass.canonicalName, exception.localizedMessage, null)
    }
}
