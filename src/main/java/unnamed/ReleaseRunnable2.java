/*
 * Runnable that calls one static method on its target, chosen by kind: 0 for a spherical GL
 * surface view, 1 for an ad view, 2 for a we instance, any other value for a ByteBuffer passed to
 * YuvConverter.
 */
package unnamed;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;

import java.nio.ByteBuffer;

import org.webrtc.YuvConverter;

public final class ReleaseRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ReleaseRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.kind;
        if (mode == 0) {
            SphericalGLSurfaceView.a((SphericalGLSurfaceView) this.target);
        } else if (mode == 1) {
            MaxAdViewImpl.i((MaxAdViewImpl) this.target);
        } else if (mode != 2) {
            YuvConverter.a((ByteBuffer) this.target);
        } else {
            com.applovin.impl.we.d((com.applovin.impl.we) this.target);
        }
    }
}
