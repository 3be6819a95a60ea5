/*
 * Presents frames on an Android window through EGL as one pipeline stage. attachOutput must run
 * before execute or release: it builds the window surface on the next channel's Surface and makes
 * it current with this stage's own EGL core. Each execute then stamps the frame time and swaps
 * buffers, and release destroys the surface and the core.
 */
package unnamed

import android.opengl.EGL14
import android.opengl.EGLExt

class EglSurfaceRenderer : StreamStage {
    private lateinit var surface: EglWindowSurface
    private val channel: Channel.Default = Channel.Default
    private val eglCore = EglCore(EGL14.EGL_NO_CONTEXT, 1)

    /** Stamps the frame time on the output window surface and swaps its buffers. */
    override fun execute(state: StepState.Ok<Long>, cancel: Boolean): StepState<OutputData> {
        // At end of stream, an empty Eos result is returned without stamping or swapping.
        if (state is StepState.Eos) {
            return StepState.Eos(OutputData.EMPTY)
        }
        // Microseconds to nanoseconds
        val presentationTimeNs = state.value * 1000
        EGLExt.eglPresentationTimeANDROID(
            surface.session.display.display,
            surface.eglSurface.surface,
            presentationTimeNs
        )
        EGL14.eglSwapBuffers(
            surface.session.display.display,
            surface.eglSurface.surface
        )
        return StepState.Ok(OutputData.EMPTY)
    }

    override fun attachOutput(next: Channel) {
        // This throws ClassCastException unless the next channel is a SurfaceChannel, and its
        // surface must be non-null below.
        next as SurfaceChannel
        super.attachOutput(next)
        this.surface = EglWindowSurface(eglCore, next.surface!!, false)
        val eglSession = this.surface.session
        val eglSurfaceWrapper = this.surface.eglSurface
        val display = eglSession.display.display
        // The surface is bound as both the draw and the read target so that GL calls on this
        // thread render into it.
        if (!EGL14.eglMakeCurrent(
                display,
                eglSurfaceWrapper.surface,
                eglSurfaceWrapper.surface,
                eglSession.context.eglContext
            )
        ) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    override fun getChannel(): Channel {
        return channel
    }

    override fun release() {
        val eglSession = surface.session
        val eglSurfaceWrapper = surface.eglSurface
        EGL14.eglDestroySurface(eglSession.display.display, eglSurfaceWrapper.surface)
        surface.eglSurface = Defaults.defaultInstance
        // The window is released only when this surface owns it.
        if (surface.ownsWindow) {
            surface.window?.release()
            surface.window = null
        }
        eglCore.release()
    }
}
