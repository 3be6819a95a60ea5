package unnamed;


import com.google.android.exoplayer2.ui.PlayerControlView;

import io.flutter.plugin.platform.PlatformViewsController;

import org.webrtc.ScreenCapturerAndroid;

/**
 * One Runnable for several targets. id picks the call, and target must be that branch's type or
 * the cast throws.
 * (A Room query-interceptor lambda and a WebRTC screen-capturer lambda that the shrinker had
 * merged in here as id 0 and the default stay with their served libraries.)
 */
public final class DelegatingRunnable2 implements Runnable {
    public final int id;
    public final Object target;

    public DelegatingRunnable2(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    // id selects which action runs on the target
    @Override
    public final void run() {
        switch (id) {
            case 1:
                ((PlayerControlView) target).hide();
                break;
            case 2:
                PlatformViewsController.a((PlatformViewsController) target);
                break;
        }
    }
}
