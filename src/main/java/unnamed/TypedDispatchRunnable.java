/*
 * Runnable that pairs a target with one argument and, by kind, forwards them to one of five static
 * methods. Kind 0 goes to the spherical GL surface view with a SurfaceTexture, 1 to a
 * MediationServiceImpl.b handler with a MaxAd, 2 to AppLovinAdServiceImpl with a u9 value, 3 to
 * the Crashlytics Flutter plugin with a TaskCompletionSource, and any other kind to a WebRTC
 * VideoSource with a VideoFrame.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.u9;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

public final class TypedDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArg;

    public TypedDispatchRunnable(Object target, Object firstArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
    }

    @Override
    public final void run() {
        // Every kind above 3 falls through to the VideoSource branch, so no kind value is
        // rejected; a mismatched argument fails its cast when the task runs.
        switch (this.kind) {
            case 0:
                SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.target, (SurfaceTexture) this.firstArg);
                return;
            case 1:
                MediationServiceImpl.b.a((MediationServiceImpl.b) this.target, (MaxAd) this.firstArg);
                return;
            case 2:
                AppLovinAdServiceImpl.c((AppLovinAdServiceImpl) this.target, (u9) this.firstArg);
                return;
            case 3:
                FlutterFirebaseCrashlyticsPlugin.i((FlutterFirebaseCrashlyticsPlugin) this.target, (TaskCompletionSource) this.firstArg);
                return;
            default:
                VideoSource.c((VideoSource) this.target, (VideoFrame) this.firstArg);
        }
    }
}
